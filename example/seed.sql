-- Example data for the data comparison: two tax orgs with one account book each, the period 202403,
-- finance accounts, ledger opening balances and vouchers, and the tax side taken over from the finance cloud.
-- Org A: 1001 matches, 100201 differs (A), 2202 is missing on the tax side (B), 1122 is only on the tax side (C).
-- Org B: everything matches.
MERGE INTO t_bos_user (fid, fnumber, fname) KEY (fid) VALUES (1, 'admin', 'admin');
INSERT INTO t_bos_org (fid, fnumber, fname, fisbizorg, fenable, fistax) VALUES
 (3000001, 'ORG-A', 'Org A', TRUE, '1', '1'),
 (3000002, 'ORG-B', 'Org B', TRUE, '1', '1');
INSERT INTO t_bd_accountbookstype VALUES (3000011, 'ZZB', 'Main book');
INSERT INTO t_bd_accounttable VALUES (3000021, 'KMB', 'Accounts');
INSERT INTO t_gl_accountbook VALUES (3000031, 3000001, 3000011, 3000021, '1'), (3000032, 3000002, 3000011, 3000021, '1');
INSERT INTO t_bd_period VALUES (3000041, '202403', '2024-03', 2024, 3, '2024-03-01 00:00:00', '2024-03-31 00:00:00', 1, FALSE);
INSERT INTO t_bd_accountview (fid, fnumber, fname, flongnumber, fparentid, faccounttableid, fcreateorgid, fstartdate, fenddate, fdc) VALUES
 (3000051, '1001', 'Cash', '1001', NULL, 3000021, 3000001, '2000-01-01 00:00:00', '2099-12-31 00:00:00', '1'),
 (3000052, '1002', 'Bank', '1002', NULL, 3000021, 3000001, '2000-01-01 00:00:00', '2099-12-31 00:00:00', '1'),
 (3000053, '100201', 'Bank ICBC', '1002_100201', 3000052, 3000021, 3000001, '2000-01-01 00:00:00', '2099-12-31 00:00:00', '1'),
 (3000054, '2202', 'Payables', '2202', NULL, 3000021, 3000001, '2000-01-01 00:00:00', '2099-12-31 00:00:00', '-1'),
 (3000055, '1001', 'Cash', '1001', NULL, 3000021, 3000002, '2000-01-01 00:00:00', '2099-12-31 00:00:00', '1');
INSERT INTO t_gl_balance VALUES
 (3000061, 3000001, 3000011, 3000021, 3000051, 3000041, 1, 0, 5000),
 (3000062, 3000001, 3000011, 3000021, 3000053, 3000041, 1, 0, 20000),
 (3000063, 3000001, 3000011, 3000021, 3000054, 3000041, 1, 0, 8000),
 (3000064, 3000002, 3000011, 3000021, 3000055, 3000041, 1, 0, 1000);
INSERT INTO t_gl_voucher VALUES (3000071, 'JZ-001', 3000001, 3000011, 3000041), (3000072, 'JZ-002', 3000001, 3000011, 3000041);
INSERT INTO t_gl_voucherentry VALUES
 (3000081, 3000071, 1, 3000051, 100, 0),
 (3000082, 3000071, 2, 3000053, 0, 100),
 (3000083, 3000072, 1, 3000054, 50, 0),
 (3000084, 3000072, 2, 3000051, 0, 50);
INSERT INTO t_tdm_account (fid, fnumber, fname, flongnumber, fparentid, forgid) VALUES
 ('3000091', '1001', 'Cash', '1001', ' ', 3000001),
 ('3000092', '1002', 'Bank', '1002', ' ', 3000001),
 ('3000093', '100201', 'Bank ICBC', '1002_100201', '3000092', 3000001),
 ('3000094', '2202', 'Payables', '2202', ' ', 3000001),
 ('3000095', '1122', 'Receivables', '1122', ' ', 3000001),
 ('3000096', '1001', 'Cash', '1001', ' ', 3000002);
INSERT INTO t_tdm_balance_new (fid, fbillno, forgid, faccountyear, faccountperiod, faccountbookstype, fsourcesys, fopeningbalancetype, fopeninglocalcurrency) VALUES
 (3000101, '1001', 3000001, '2024', '03', 'Main book', '财务云', '借', 5000),
 (3000102, '100201', 3000001, '2024', '03', 'Main book', '财务云', '借', 19000),
 (3000103, '1122', 3000001, '2024', '03', 'Main book', '财务云', '借', 300),
 (3000104, '1001', 3000002, '2024', '03', 'Main book', '财务云', '借', 1000);
INSERT INTO t_tdm_recording_voucher_new (fid, fbillno, forgid, faccountyear, faccountperiod, faccountbookstype, fsourcesys, fvouchercode, fvoucherrow, fdebitlocalcurrency, fcreditlocalcurrency) VALUES
 (3000081, '1001', 3000001, '2024', '03', 'Main book', '财务云', 'JZ-001', '1', 100, 0),
 (3000082, '100201', 3000001, '2024', '03', 'Main book', '财务云', 'JZ-001', '2', 0, 90),
 (3000084, '1001', 3000001, '2024', '03', 'Main book', '财务云', 'JZ-002', '2', 0, 50),
 (3000085, '1122', 3000001, '2024', '03', 'Main book', '财务云', 'JZ-003', '1', 10, 0);
