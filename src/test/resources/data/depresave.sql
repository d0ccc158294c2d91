INSERT INTO t_bos_org (fid, fnumber, fname) VALUES (4400001, 'ORG-4D', 'Org four depreciation');
-- D4-1: February as January, March with another original value and method; D4-3: an original value
-- set where it was zero
INSERT INTO t_tdm_account_depreciation (fid, forgid, fassetcode, fassetname, faccountingperiod, fassetorivalue,
 fresidualvalue, famortizationmethod, famortizationperiods) VALUES
 (4400101, 4400001, 'D4-1', 'Lathe', TIMESTAMP '2024-01-01 00:00:00', 1000, 50, 'pjnx', 60),
 (4400102, 4400001, 'D4-1', 'Lathe', TIMESTAMP '2024-02-01 00:00:00', 1000, 50, 'pjnx', 60),
 (4400103, 4400001, 'D4-1', 'Lathe', TIMESTAMP '2024-03-01 00:00:00', 1200, 50, 'snzh', 60),
 (4400121, 4400001, 'D4-3', 'Drill', TIMESTAMP '2024-01-01 00:00:00', 0, 50, 'pjnx', 60),
 (4400122, 4400001, 'D4-3', 'Drill', TIMESTAMP '2024-02-01 00:00:00', 500, 50, 'pjnx', 60);
