INSERT INTO t_bos_org (fid, fnumber, fname) VALUES (4200001, 'ORG-4S', 'Org four sync');
INSERT INTO t_bos_appparam (fid, fappnumber, fkey, forgid, fvalue) VALUES (4200002, 'tcret', 'assertvalueform', 4200001, 'true');
INSERT INTO t_tdm_asset_data (fid, ftaxorgid, fassetcode, fassetname) VALUES (4200011, 4200001, 'H4-1', 'House one');
INSERT INTO t_tdm_fcs_basic_info (fid, fnumber, forgid, fassetdataid, farea, facquiredate, fhousevalue, fequipmentvalue,
 fhireassertvalue, fassertvalue, fvalue) VALUES
 (4200101, 'FCS-4-101', 4200001, 4200011, 0, TIMESTAMP '2020-01-01 00:00:00', 1000, 100, 0, 1150, 50);
-- this month's original value change of the house's asset
INSERT INTO t_tdm_acctdeprechange (fid, forg, fassetcode, faccountingperiod) VALUES
 (4200501, 4200001, 'H4-1', CAST(DATE_TRUNC('MONTH', CURRENT_DATE) AS TIMESTAMP));
INSERT INTO t_tdm_acctdeprechange_e (fentryid, fid, fseq, fchangefield, foldvalue, fnewvalue) VALUES
 (4200601, 4200501, 1, 'assetorivalue', '1000', '1200');
