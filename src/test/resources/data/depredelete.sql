INSERT INTO t_tdm_acctdeprechange (fid, forg, fassetcode, faccountingperiod, faccountdepreid) VALUES
 (4600501, 4600001, 'E4-1', TIMESTAMP '2024-05-01 00:00:00', 4600901),
 (4600502, 4600001, 'E4-1', TIMESTAMP '2024-06-01 00:00:00', 4600902);
INSERT INTO t_tdm_acctdeprechange_e (fentryid, fid, fseq, fchangefield, foldvalue, fnewvalue) VALUES
 (4600601, 4600501, 1, 'residualvalue', '1', '2'), (4600602, 4600502, 1, 'residualvalue', '2', '3');
