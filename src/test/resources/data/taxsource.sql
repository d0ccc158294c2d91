INSERT INTO t_bos_org (fid, fnumber, fname) VALUES (4100001, 'ORG-4', 'Org four');
INSERT INTO t_tdm_asset_data (fid, ftaxorgid, fassetcode, fassetname) VALUES
 (4100012, 4100001, 'H4-2', 'House two');
INSERT INTO t_tdm_tds_basic_info (fid, fnumber, forgid, flandarea, fprice, fusagerightamount, flanddevcost, flandunitprice)
 VALUES (4100201, 'TDS-4', 4100001, 1000, 100000, 20000, 0, 120);
-- houses: 102 synced by selection, 103 and 104 on the land (104 acquired this month), 105 unlinked
INSERT INTO t_tdm_fcs_basic_info (fid, fnumber, forgid, fassetdataid, flandtaxsourceid, farea, facquiredate,
 fhousevalue, fequipmentvalue, fhireassertvalue, fassertvalue, fvalue) VALUES
 (4100102, 'FCS-4-102', 4100001, 4100012, NULL, 0, TIMESTAMP '2024-01-15 00:00:00', 500, 0, 0, 500, 0),
 (4100103, 'FCS-4-103', 4100001, NULL, 4100201, 300, TIMESTAMP '2020-01-01 00:00:00', 1000, 0, 0, 1000, 0),
 (4100104, 'FCS-4-104', 4100001, NULL, 4100201, 200, CAST(CURRENT_DATE AS TIMESTAMP), 800, 0, 0, 800, 0),
 (4100105, 'FCS-4-105', 4100001, NULL, 4100201, 100, TIMESTAMP '2020-01-01 00:00:00', 0, 0, 0, 0, 0);
INSERT INTO t_tdm_fcs_basic_info_bg (fentryid, fid, fseq, fbgdate, fbgtype, fbghousevalue, fbgequipmentvalue, fbgvalue,
 fbgassertvalue, fbghireassertvalue, fdatasource) VALUES
 (4100301, 4100102, 1, TIMESTAMP '2024-03-31 00:00:00', 'fcyz', 500, 0, 0, 500, 0, '1');
INSERT INTO t_tdm_tds_basic_info_house (fentryid, fid, fseq, fhousenumberid, fhousearea) VALUES
 (4100401, 4100201, 1, 4100103, 250), (4100402, 4100201, 2, 4100104, 200);
-- change records of H4-2: before the ledger, equal to the ledger, then changed (with another field)
INSERT INTO t_tdm_acctdeprechange (fid, forg, fassetcode, faccountingperiod) VALUES
 (4100502, 4100001, 'H4-2', TIMESTAMP '2024-02-01 00:00:00'),
 (4100503, 4100001, 'H4-2', TIMESTAMP '2024-05-01 00:00:00'),
 (4100504, 4100001, 'H4-2', TIMESTAMP '2024-07-01 00:00:00');
INSERT INTO t_tdm_acctdeprechange_e (fentryid, fid, fseq, fchangefield, foldvalue, fnewvalue) VALUES
 (4100602, 4100502, 1, 'assetorivalue', '400', '450'),
 (4100603, 4100503, 1, 'assetorivalue', '450', '500'),
 (4100604, 4100504, 1, 'residualvalue', '5', '8'),
 (4100605, 4100504, 2, 'assetorivalue', '500', '800');
-- house 106 (asset H4-6) gets its ledger from the sync, then its land 4100202 is pushed (plot ratio 0.12)
INSERT INTO t_tdm_asset_data (fid, ftaxorgid, fassetcode, fassetname) VALUES (4100016, 4100001, 'H4-6', 'House six');
INSERT INTO t_tdm_tds_basic_info (fid, fnumber, forgid, flandarea, fprice, fusagerightamount, flanddevcost, flandunitprice)
 VALUES (4100202, 'TDS-4-2', 4100001, 1000, 200000, 0, 0, 200);
INSERT INTO t_tdm_fcs_basic_info (fid, fnumber, forgid, fassetdataid, flandtaxsourceid, farea, facquiredate,
 fhousevalue, fequipmentvalue, fhireassertvalue, fassertvalue, fvalue) VALUES
 (4100106, 'FCS-4-106', 4100001, 4100016, 4100202, 120, TIMESTAMP '2020-01-01 00:00:00', 500, 0, 0, 500, 0);
INSERT INTO t_tdm_tds_basic_info_house (fentryid, fid, fseq, fhousenumberid, fhousearea) VALUES (4100403, 4100202, 1, 4100106, 120);
INSERT INTO t_tdm_acctdeprechange (fid, forg, fassetcode, faccountingperiod) VALUES (4100506, 4100001, 'H4-6', TIMESTAMP '2024-05-01 00:00:00'),
 (4100507, 4100001, 'H4-6', TIMESTAMP '2024-07-01 00:00:00');
INSERT INTO t_tdm_acctdeprechange_e (fentryid, fid, fseq, fchangefield, foldvalue, fnewvalue) VALUES (4100606, 4100506, 1, 'assetorivalue', '500', '900'),
 (4100607, 4100507, 1, 'assetorivalue', '900', '1000');
