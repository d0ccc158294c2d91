INSERT INTO t_bos_org (fid, fnumber, fname) VALUES (4500001, 'ORG-4C', 'Org four changes');
-- D4-2: March changes the periods, April the residual value
INSERT INTO t_tdm_account_depreciation (fid, forgid, fassetcode, fassetname, faccountingperiod, fassetorivalue,
 fresidualvalue, famortizationmethod, famortizationperiods) VALUES
 (4500111, 4500001, 'D4-2', 'Press', TIMESTAMP '2024-02-01 00:00:00', 800, 50, 'pjnx', 60),
 (4500112, 4500001, 'D4-2', 'Press', TIMESTAMP '2024-03-01 00:00:00', 800, 50, 'pjnx', 48),
 (4500113, 4500001, 'D4-2', 'Press', TIMESTAMP '2024-04-01 00:00:00', 800, 60, 'pjnx', 48);
-- stored changes: C4-1 to delete, Q4-1 to query
INSERT INTO t_tdm_acctdeprechange (fid, forg, fassetcode, faccountingperiod, faccountdepreid) VALUES
 (4500501, 4500001, 'C4-1', TIMESTAMP '2024-05-01 00:00:00', 4500901),
 (4500502, 4500001, 'C4-1', TIMESTAMP '2024-06-01 00:00:00', 4500902),
 (4500503, 4500001, 'C4-1', TIMESTAMP '2024-07-01 00:00:00', 4500903),
 (4500511, 4500001, 'Q4-1', TIMESTAMP '2024-01-01 00:00:00', 4500911),
 (4500512, 4500001, 'Q4-1', TIMESTAMP '2024-02-01 00:00:00', 4500912),
 (4500513, 4500001, 'Q4-1', TIMESTAMP '2024-03-01 00:00:00', 4500913);
INSERT INTO t_tdm_acctdeprechange_e (fentryid, fid, fseq, fchangefield, foldvalue, fnewvalue) VALUES
 (4500601, 4500501, 1, 'residualvalue', '1', '2'), (4500602, 4500502, 1, 'residualvalue', '2', '3'),
 (4500603, 4500503, 1, 'residualvalue', '3', '4'), (4500611, 4500511, 1, 'assetorivalue', '10', '20'),
 (4500612, 4500511, 2, 'residualvalue', '1', '2'), (4500613, 4500512, 1, 'assetorivalue', '20', '30'),
 (4500614, 4500513, 1, 'assetorivalue', '30', '40');
