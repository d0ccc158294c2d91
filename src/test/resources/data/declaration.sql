-- Export declarations: orgs (C is no taxpayer, N no tax org), a currency, rates, app parameters, declarations.
INSERT INTO t_bos_org (fid, fnumber, fname) VALUES
 (6000001, 'DEC-A', 'Org A'), (6000002, 'DEC-B', 'Org B'), (6000003, 'DEC-C', 'Org C'), (6000009, 'DEC-N', 'No tax org');
INSERT INTO t_bastax_taxorg (fid, forgid, fistaxpayer) VALUES
 (6000004, 6000001, TRUE), (6000005, 6000002, TRUE), (6000006, 6000003, FALSE);
INSERT INTO t_bd_currency (fid, fnumber, fname, famtprecision) VALUES (6000011, 'DEC-CNY', 'Yuan', 2);
INSERT INTO t_bd_exratetable (fid, fnumber, fname) VALUES (6000021, 'DEC-ER', 'Rates');
INSERT INTO t_bd_exrate (fid, fexratetableid, forgcurid, fcurid, fexcval, findirectexcval, feffectdate, fexpirydate) VALUES
 (6000022, 6000021, 6000011, 7, 0.15, 6.6, '2024-02-01 00:00:00', '2024-02-29 23:59:59'),
 (6000023, 6000021, 6000011, 7, 0.14, 7.1, '2024-03-01 00:00:00', NULL);
INSERT INTO t_bos_appparam (fid, fappnumber, fkey, forgid, fvalue) VALUES (6000031, 'tcetr', 'extable', 6000001, '{"id":6000021}'),
 (6000032, 'tcetr', 'extype', 6000001, 'zjhl'), (6000033, 'tcetr', 'exlogic', 6000001, 'qcz');
-- DEC-B1: cif, freight and premium in yuan, sundry in dollars; goods of 100, 200 (yuan) and 300 (dollars).
INSERT INTO t_tdm_export_declaration (fid, fbillno, fbillstatus, forgid, fexportdate, ftradeway, ffreightcurrencyid,
 ffreightamount, fpremiumcurrencyid, fpremiumamount, fsundrycurrencyid, fsundryamount, fmylajcurrencyid) VALUES
 (6000101, 'DEC-B1', 'A', 6000001, '2024-03-15 00:00:00', 'cif', 6000011, 100, 6000011, 10, 7, 5, 7),
 (6000102, 'DEC-S1', 'A', 6000001, '2024-03-15 00:00:00', 'fob', 6000011, 100, NULL, 0, NULL, 0, 7),
 (6000103, 'DEC-S2', 'C', 6000001, '2024-03-15 00:00:00', 'fob', 6000011, 50, NULL, 0, NULL, 0, 7);
INSERT INTO t_tdm_export_declaration_e (fentryid, fid, fseq, fitemno, ftradecurrencyid, ftradeqty, ftradeprice, ftradeamount, fyfamount) VALUES
 (6000111, 6000101, 1, '1', 6000011, 10, 10, 100, 16),
 (6000112, 6000101, 2, '2', 6000011, 20, 10, 200, 33),
 (6000113, 6000101, 3, '3', 7, 30, 10, 300, 51);
