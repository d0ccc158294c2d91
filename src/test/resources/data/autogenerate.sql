-- Card generation and policy identification.
INSERT INTO t_bos_org (fid, fnumber, fname) VALUES (5100001, 'ORG5G', 'Org 5G'), (5100002, 'ORG5H', 'Org 5H');
INSERT INTO t_bd_taxationsys (fid, fnumber, fname, fenable) VALUES (5100011, 'TS5', 'Tax system 5', '1');
INSERT INTO t_bastax_taxareagroup (fid, fnumber, fname, fenable) VALUES (5100012, 'TA5', 'Tax area 5', '1');
-- Org 5G is a taxpayer tax organisation of its own (no relation); Org 5H has no tax organisation.
INSERT INTO t_bastax_taxorg (fid, forgid, fistaxpayer) VALUES (5100021, 5100001, TRUE);
INSERT INTO t_bastax_taxorg_entry (fentryid, fid, fseq, fentry_taxationsysid) VALUES (5100022, 5100021, 1, 5100011);
INSERT INTO t_bastax_taxorg_area (fentryid, fid, fseq, ffbasedataid_id) VALUES (5100023, 5100022, 1, 5100012);
INSERT INTO t_fa_depremethod (fid, fnumber, fname) VALUES (5100601, 'TD-001', '年限平均法');
INSERT INTO t_tpo_taxassettype (fid, fclassnumber, fclass) VALUES (5100401, '70101', '房屋'),
 (5100402, '701020102', '机器设备'), (1873325183838727169, '7010299', '加速折旧设备');
INSERT INTO t_tpo_yb_depreciation (fid, fnumber, fenable) VALUES (5100501, 'YB5', '1');
INSERT INTO t_tpo_yb_depreciation_e (fentryid, fid, fseq, fstartdate, fenddate, fdepreciationid, fperiod, fadjustway) VALUES
 (5100401, 5100501, 1, TIMESTAMP '2020-01-01 00:00:00', NULL, 5100601, 240, 'wlsy'),
 (5100402, 5100501, 2, TIMESTAMP '2020-01-01 00:00:00', NULL, 5100601, 60, 'wlsy'),
 (1873325183838727169, 5100501, 3, TIMESTAMP '2020-01-01 00:00:00', NULL, 5100601, 36, 'zstz');
INSERT INTO t_tdm_asset_mapping (fid, fnumber, fname, ftaxationsysid, ftaxareaid, fenable) VALUES (5100301, 'M5', 'Mapping 5', 5100011, 5100012, '1');
INSERT INTO t_tdm_asset_mapping_e (fentryid, fid, fseq, faccountassettype, ftaxassettypeid) VALUES
 (5100302, 5100301, 1, 'FA01', 5100401), (5100303, 5100301, 2, 'FA02', 5100402);
INSERT INTO t_bos_coderule (fid, fentity, fprefixfield, fseparator, fseqlength) VALUES
 (5100701, 'tdm_asset_taxc_card', 'assetdata.assetcode', '-', 2);
-- B001 (carried forward from its February card), B002, B003 (class without mapping); B004 is cleaned before March.
INSERT INTO t_tdm_asset_data (fid, ftaxorgid, fassetcode, fassetname, fstartdate, fassetclass, fassetstatus, fcleaningdate,
 fassetsvalue, faccamortizationperiods, faccresidualvalue, fenable) VALUES
 (5100101, 5100001, 'B001', 'Office', TIMESTAMP '2023-09-10 00:00:00', 'FA01', 'on', NULL, 10000, 36, 500, '1'),
 (5100102, 5100001, 'B002', 'Robot', TIMESTAMP '2024-01-10 00:00:00', 'FA02', 'stop', NULL, 3000000, 24, NULL, '1'),
 (5100103, 5100001, 'B003', 'Boat', TIMESTAMP '2024-01-10 00:00:00', 'FA99', 'on', NULL, 800, 12, 0, '1'),
 (5100104, 5100001, 'B004', 'Van', TIMESTAMP '2024-01-10 00:00:00', 'FA01', 'clean', TIMESTAMP '2024-02-20 00:00:00', 900, 12, 0, '1');
INSERT INTO t_tdm_asset_taxc_card (fid, fnumber, fassetdataid, faccountorgid, ftaxorgid, ftaxationsysid, ftaxareaid,
 ftaxaccountingbook, faccountingperiod, fdepreciationstatus, fpolicyconfirmationstatus, fbooktaxdifferenttype,
 fdepreciationadjustmethod, ftaxdepreciationid, ftaxassetclassid, ftaxbase, ftaxamortizationperiods, ftaxdepreciatedperiods) VALUES
 (5100201, 'B001-F', 5100101, 5100001, 5100001, 5100011, 5100012, 'ybzj', TIMESTAMP '2024-02-01 00:00:00', '2', '1', '0',
  'wlsy', 5100601, 5100401, 9000, 60, 5);
-- Org 5I is a taxpayer of its own; Org 5J's tax organisation has no entries.
INSERT INTO t_bos_org (fid, fnumber, fname) VALUES (5100003, 'ORG5I', 'Org 5I'), (5100004, 'ORG5J', 'Org 5J');
INSERT INTO t_bastax_taxorg (fid, forgid, fistaxpayer) VALUES (5100024, 5100003, TRUE), (5100027, 5100004, TRUE);
INSERT INTO t_bastax_taxorg_entry (fentryid, fid, fseq, fentry_taxationsysid) VALUES (5100025, 5100024, 1, 5100011);
INSERT INTO t_bastax_taxorg_area (fentryid, fid, fseq, ffbasedataid_id) VALUES (5100026, 5100025, 1, 5100012);
-- B011 has two February cards (a rerun), of a type without "0" and another tax base.
INSERT INTO t_tdm_asset_data (fid, ftaxorgid, fassetcode, fassetname, fstartdate, fassetclass, fassetstatus,
 fassetsvalue, faccamortizationperiods, faccresidualvalue, fenable) VALUES
 (5100111, 5100003, 'B011', 'Lathe', TIMESTAMP '2023-09-10 00:00:00', 'FA02', 'on', 2000, 36, 100, '1');
INSERT INTO t_tdm_asset_taxc_card (fid, fnumber, fassetdataid, faccountorgid, ftaxaccountingbook, faccountingperiod,
 fbooktaxdifferenttype, fdepreciationadjustmethod, ftaxbase, ftaxamortizationperiods, ftaxdepreciatedperiods) VALUES
 (5100211, 'B011-F', 5100111, 5100003, 'ybzj', TIMESTAMP '2024-02-01 00:00:00', '1', 'wlsy', 1500, 48, 5),
 (5100212, 'B011-G', 5100111, 5100003, 'ybzj', TIMESTAMP '2024-02-01 00:00:00', '1', 'wlsy', 1500, 48, 5);
