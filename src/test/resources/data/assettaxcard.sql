-- Asset tax cards: calculation, confirmation, checks.
INSERT INTO t_bos_org (fid, fnumber, fname) VALUES (5000001, 'ORG5A', 'Org 5A');
INSERT INTO t_fa_depremethod (fid, fnumber, fname) VALUES (5000011, 'TD-001', '年限平均法');
INSERT INTO t_tpo_taxassettype (fid, fclassnumber, fclass) VALUES (5000021, '701020102', '机器设备');
INSERT INTO t_tdm_asset_data (fid, ftaxorgid, fassetcode, fassetname, fstartdate, fenable) VALUES
 (5000101, 5000001, 'A001', 'Lathe', TIMESTAMP '2024-01-15 00:00:00', '1'),
 (5000102, 5000001, 'A002', 'Press', TIMESTAMP '2024-01-15 00:00:00', '1'),
 (5000103, 5000001, 'A003', 'Drill', TIMESTAMP '2024-01-15 00:00:00', '1'),
 (5000104, 5000001, 'A004', 'Crane', TIMESTAMP '2024-01-15 00:00:00', '1'),
 (5000105, 5000001, 'A005', 'Mill', TIMESTAMP '2024-01-15 00:00:00', '1'),
 (5000106, 5000001, 'A006', 'Saw', TIMESTAMP '2024-01-15 00:00:00', '1');
INSERT INTO t_tdm_account_depreciation (fid, forgid, fassetcode, faccountingperiod, fcurrentamount, fyearamount, fcumulativeamount) VALUES
 (5000151, 5000001, 'A002', TIMESTAMP '2024-02-01 00:00:00', 100, 200, 200),
 (5000152, 5000001, 'A002', TIMESTAMP '2024-03-01 00:00:00', 100, 300, 300);
-- A001: February confirmed, March book/tax different (straight line); A002: March book = tax; A003: policy not confirmed.
-- A004: March to confirm; A005: March blocked by an unconfirmed February; A006: February open, March confirmed.
INSERT INTO t_tdm_asset_taxc_card (fid, fnumber, fassetdataid, faccountorgid, ftaxaccountingbook, faccountingperiod,
 fdepreciationstatus, fpolicyconfirmationstatus, fbooktaxdifferent, fdepreciationadjustmethod, ftaxdepreciationid,
 ftaxassetclassid, fstartdate, ftaxbase, ftaxresidualvalue, ftaxamortizationperiods, ftaxdepreciatedperiods,
 ftaxsurplusdepperiods, ftaxcurrentdepamount, ftaxthisyeardepamount, ftaxaccumulateddepamount) VALUES
 (5000200, 'C200', 5000101, 5000001, 'ybzj', TIMESTAMP '2024-02-01 00:00:00', '2', '1', '1', 'wlsy', 5000011, 5000021, TIMESTAMP '2024-01-15 00:00:00', 12000, 600, 60, 1, 59, 190, 190, 190),
 (5000201, 'C201', 5000101, 5000001, 'ybzj', TIMESTAMP '2024-03-01 00:00:00', '0', '1', '1', 'wlsy', 5000011, 5000021, TIMESTAMP '2024-01-15 00:00:00', 12000, 600, 60, 0, 0, 0, 0, 0),
 (5000202, 'C202', 5000102, 5000001, 'ybzj', TIMESTAMP '2024-03-01 00:00:00', '0', '1', '0', 'wlsy', 5000011, 5000021, TIMESTAMP '2024-01-15 00:00:00', 5000, 0, 36, 0, 0, 0, 0, 0),
 (5000203, 'C203', 5000103, 5000001, 'ybzj', TIMESTAMP '2024-03-01 00:00:00', '0', '0', '1', 'wlsy', 5000011, 5000021, TIMESTAMP '2024-01-15 00:00:00', 3000, 0, 36, 0, 0, 0, 0, 0),
 (5000301, 'C301', 5000104, 5000001, 'ybzj', TIMESTAMP '2024-03-01 00:00:00', '1', '1', '1', 'wlsy', 5000011, 5000021, TIMESTAMP '2024-01-15 00:00:00', 8000, 0, 60, 1, 59, 100, 300, 300),
 (5000300, 'C300', 5000105, 5000001, 'ybzj', TIMESTAMP '2024-02-01 00:00:00', '1', '1', '1', 'wlsy', 5000011, 5000021, TIMESTAMP '2024-01-15 00:00:00', 6000, 0, 60, 1, 59, 100, 100, 100),
 (5000302, 'C302', 5000105, 5000001, 'ybzj', TIMESTAMP '2024-03-01 00:00:00', '1', '1', '1', 'wlsy', 5000011, 5000021, TIMESTAMP '2024-01-15 00:00:00', 6000, 0, 60, 2, 58, 100, 200, 200),
 (5000400, 'C400', 5000106, 5000001, 'ybzj', TIMESTAMP '2024-02-01 00:00:00', '1', '1', '1', 'wlsy', 5000011, 5000021, TIMESTAMP '2024-01-15 00:00:00', 6000, 0, 60, 1, 59, 100, 100, 100),
 (5000401, 'C401', 5000106, 5000001, 'ybzj', TIMESTAMP '2024-03-01 00:00:00', '2', '1', '1', 'wlsy', 5000011, 5000021, TIMESTAMP '2024-01-15 00:00:00', 6000, 0, 60, 2, 58, 100, 200, 200);
-- A007: cards to calculate while the test holds their row (a running task: its click, a stop request).
INSERT INTO t_tdm_asset_data (fid, ftaxorgid, fassetcode, fassetname, fstartdate, fenable) VALUES
 (5000107, 5000001, 'A007', 'Jig', TIMESTAMP '2024-01-15 00:00:00', '1');
INSERT INTO t_tdm_asset_taxc_card (fid, fnumber, fassetdataid, faccountorgid, ftaxaccountingbook, faccountingperiod,
 fdepreciationstatus, fpolicyconfirmationstatus, fbooktaxdifferent, fdepreciationadjustmethod, ftaxdepreciationid,
 fstartdate, ftaxbase, ftaxresidualvalue, ftaxamortizationperiods) VALUES
 (5000501, 'C501', 5000107, 5000001, 'ybzj', TIMESTAMP '2024-02-01 00:00:00', '0', '1', '1', 'wlsy', 5000011, TIMESTAMP '2024-01-15 00:00:00', 2400, 0, 24),
 (5000502, 'C502', 5000107, 5000001, 'jszj', TIMESTAMP '2024-02-01 00:00:00', '0', '1', '1', 'wlsy', 5000011, TIMESTAMP '2024-01-15 00:00:00', 2400, 0, 24);
