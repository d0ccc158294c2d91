-- The tables of this module (t_tdm_*): the plainest DDL with the columns the jobs read and write.

-- [issue 3: begin]
-- [issue 3: end]

-- [issue 4: begin]
-- [issue 4: end]

-- [issue 5: begin]
-- Asset list.
CREATE TABLE IF NOT EXISTS t_tdm_asset_data (
    fid BIGINT PRIMARY KEY, ftaxorgid BIGINT REFERENCES t_bos_org(fid), fassetcode VARCHAR(100), fassetname VARCHAR(200),
    fstartdate TIMESTAMP, fassetclass VARCHAR(100), fassetstatus VARCHAR(20), fcleaningdate TIMESTAMP,
    fassetsvalue DECIMAL(23,10), fnodepreciation VARCHAR(20), frdaddition VARCHAR(20), fstoragelocation VARCHAR(200),
    fassetuse VARCHAR(100), finitval DECIMAL(23,10), faccamortizationperiods INT, faccresidualvalue DECIMAL(23,10),
    faccdepreciationmethod VARCHAR(100), fenable VARCHAR(1));
-- Tax depreciation cards, one per asset, month and book (ybzj / jszj).
CREATE TABLE t_tdm_asset_taxc_card (
    fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), fassetdataid BIGINT REFERENCES t_tdm_asset_data(fid),
    faccountorgid BIGINT REFERENCES t_bos_org(fid), ftaxorgid BIGINT REFERENCES t_bos_org(fid),
    ftaxationsysid BIGINT REFERENCES t_bd_taxationsys(fid), ftaxareaid BIGINT REFERENCES t_bastax_taxareagroup(fid),
    ftaxaccountingbook VARCHAR(10), faccountingperiod TIMESTAMP, fdepreciationstatus VARCHAR(1),
    fpolicyconfirmationstatus VARCHAR(1), ftaxdepreciatedperiods INT, ftaxamortizationperiods INT,
    ftaxsurplusdepperiods INT, fbooktaxdifferent VARCHAR(10), fbooktaxdifferenttype VARCHAR(10),
    ftaxcurrentdepamount DECIMAL(23,10), ftaxthisyeardepamount DECIMAL(23,10), ftaxaccumulateddepamount DECIMAL(23,10),
    ftaxbase DECIMAL(23,10), ftaxresidualvalue DECIMAL(23,10), fnetamount DECIMAL(23,10), fstartdate TIMESTAMP,
    fdepreciationadjustmethod VARCHAR(20), ftaxdepreciationid BIGINT REFERENCES t_fa_depremethod(fid),
    ftaxassetclassid BIGINT REFERENCES t_tpo_taxassettype(fid), fquicktaxassetclassid BIGINT REFERENCES t_tpo_taxassettype(fid),
    fassetclass VARCHAR(100), fassetsvalue DECIMAL(23,10), fnodepreciation VARCHAR(20), frdaddition VARCHAR(20),
    fassetuse VARCHAR(100), faccamortizationperiods INT, faccresidualvalue DECIMAL(23,10),
    faccdepreciationmethod VARCHAR(100), fcreator BIGINT, fcreatetime TIMESTAMP, fstatus VARCHAR(1), fenable VARCHAR(1),
    fassetstatus VARCHAR(20), fdatasource VARCHAR(20), fcurrency BIGINT);
-- Book (account) depreciation per org, asset and month.
CREATE TABLE IF NOT EXISTS t_tdm_account_depreciation (
    fid BIGINT PRIMARY KEY, forgid BIGINT REFERENCES t_bos_org(fid), fassetcode VARCHAR(100), faccountingperiod TIMESTAMP,
    fcurrentamount DECIMAL(23,10), fyearamount DECIMAL(23,10), fcumulativeamount DECIMAL(23,10));
-- Tax depreciation ledger (ybzj) and actual tax depreciation ledger.
CREATE TABLE t_tdm_tax_depreciation (
    fid BIGINT PRIMARY KEY, forgid BIGINT REFERENCES t_bos_org(fid), ftaxassetcategory VARCHAR(200), fassetcode VARCHAR(100),
    fassetname VARCHAR(200), faccountingperiod TIMESTAMP, fcalctaxbase DECIMAL(23,10), ftaxresidualvalue DECIMAL(23,10),
    ftaxamortizationmethod VARCHAR(200), ftaxamortizationperiods INT, ftaxcurrentamount DECIMAL(23,10),
    ftaxyearamount DECIMAL(23,10), ftaxcumulativeamount DECIMAL(23,10), fdatasource VARCHAR(20), fmodifytime TIMESTAMP,
    fmodifier BIGINT);
CREATE TABLE t_tdm_actual_depreciation (
    fid BIGINT PRIMARY KEY, forgid BIGINT REFERENCES t_bos_org(fid), ftaxassetstype VARCHAR(200),
    facceleratedepretype VARCHAR(200), fassetcode VARCHAR(100), fassetname VARCHAR(200), faccountingperiod TIMESTAMP,
    fcalctaxbase DECIMAL(23,10), ftaxresidualvalue DECIMAL(23,10), ftaxactualmethod VARCHAR(200), fintegerfield INT,
    ftaxcurrentamount DECIMAL(23,10), ftaxyearamount DECIMAL(23,10), ftaxcumulativeamount DECIMAL(23,10),
    fdatasource VARCHAR(20), fmodifytime TIMESTAMP, fmodifier BIGINT);
-- Mapping of account asset classes to tax asset types, per taxation system and tax area (head shared with issue 4).
CREATE TABLE IF NOT EXISTS t_tdm_asset_mapping (
    fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), fname VARCHAR(200), ftaxationsysid BIGINT REFERENCES t_bd_taxationsys(fid),
    ftaxareaid BIGINT REFERENCES t_bastax_taxareagroup(fid), fenable VARCHAR(10));
CREATE TABLE t_tdm_asset_mapping_e (fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT, faccountassettype VARCHAR(100),
    ftaxassettypeid BIGINT REFERENCES t_tpo_taxassettype(fid));
COMMENT ON TABLE t_tdm_asset_mapping_e IS 'tdm_asset_mapping.entryentity';
-- [issue 5: end]

-- [issue 6: begin]
-- [issue 6: end]

-- [issue 7: begin]
-- [issue 7: end]

-- [issue 8: begin]
-- Noise tax records (columns as the upgrade SQL names them) and their entry of computed amounts.
CREATE TABLE t_tdm_noise_info (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200), fstatus VARCHAR(1),
    fcreatorid BIGINT, fmodifierid BIGINT, fenable VARCHAR(1), fcreatetime TIMESTAMP, fmodifytime TIMESTAMP,
    fmasterid BIGINT, forg BIGINT, fmonth TIMESTAMP, fsourcenumber BIGINT, fzyproduction VARCHAR(200),
    fzjstand DECIMAL(23,10), fyjstand DECIMAL(23,10), fnoisetime VARCHAR(20), ffbmonitor DECIMAL(23,10),
    ffbexc DECIMAL(23,10), foverlimit VARCHAR(10), fdayratio DECIMAL(23,10), fmulti VARCHAR(10),
    fnoiseratio DECIMAL(23,10), ftaxdepend VARCHAR(200), funittax DECIMAL(23,10), ftaxauthority BIGINT,
    fsbbid BIGINT, fdatasource VARCHAR(20));
CREATE TABLE t_tdm_noise_info_entry (fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT, fzysd VARCHAR(20),
    fcbbzswt BOOLEAN, fcbbzswtrate DECIMAL(23,10), flcyszycb BOOLEAN, flcyszycbrate DECIMAL(23,10), fsm VARCHAR(200),
    fdwse DECIMAL(23,10), fjsyj DECIMAL(23,10), fynse DECIMAL(23,10), fbqyjse DECIMAL(23,10), fbqybtse DECIMAL(23,10),
    fjcfbs DECIMAL(23,10), fcbfbs DECIMAL(23,10));
COMMENT ON TABLE t_tdm_noise_info_entry IS 'tdm_noise_info.entryentity';
-- Real-estate cost items (a tree per org), cost report templates and cost reports.
CREATE TABLE t_tdm_costitem (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200), fstatus VARCHAR(1),
    fcreator BIGINT, fmodifier BIGINT, fenable VARCHAR(1), fcreatetime TIMESTAMP, fmodifytime TIMESTAMP,
    fmasterid BIGINT, flongnumber VARCHAR(200), flevel INT, ffullname VARCHAR(500), fisleaf BOOLEAN,
    fparentid BIGINT REFERENCES t_tdm_costitem(fid), fispreset BOOLEAN, forgid BIGINT REFERENCES t_bos_org(fid));
CREATE TABLE t_tdm_costtpl (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200), fstatus VARCHAR(1),
    fenable VARCHAR(1), fcreateorgid BIGINT REFERENCES t_bos_org(fid), forgid BIGINT REFERENCES t_bos_org(fid),
    ftaxprojectid BIGINT REFERENCES t_bastax_taxproject(fid));
CREATE TABLE t_tdm_costtpl_e (fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT,
    fcostitemid BIGINT REFERENCES t_tdm_costitem(fid), ftaxamount DECIMAL(23,10), famount DECIMAL(23,10),
    ftax DECIMAL(23,10), fisleaf BOOLEAN, fparent BIGINT, flevel INT);
COMMENT ON TABLE t_tdm_costtpl_e IS 'tdm_costtpl.entryentity';
CREATE TABLE t_tdm_costrpt (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200), fstatus VARCHAR(1),
    fcreateorgid BIGINT REFERENCES t_bos_org(fid), ftaxprojectid BIGINT REFERENCES t_bastax_taxproject(fid),
    fcostreporttplid BIGINT REFERENCES t_tdm_costtpl(fid), fcostperiod TIMESTAMP, fversion VARCHAR(20));
CREATE TABLE t_tdm_costrpt_e (fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT,
    fcostitemid BIGINT REFERENCES t_tdm_costitem(fid), ftaxamount DECIMAL(23,10), famount DECIMAL(23,10),
    ftax DECIMAL(23,10), flevel INT, fparent BIGINT, fperiodnum INT, fisleaf BOOLEAN);
COMMENT ON TABLE t_tdm_costrpt_e IS 'tdm_costrpt.entryentity';
-- Special groups (staff of key groups, type 2/3, and self-employed veterans, type 1) and their relief bills.
CREATE TABLE t_tdm_special_group (fid BIGINT PRIMARY KEY, fname VARCHAR(200), forgid BIGINT REFERENCES t_bos_org(fid),
    ftype VARCHAR(10), fssstartmonth TIMESTAMP, fleavedate TIMESTAMP);
CREATE TABLE t_tdm_tsqt_reduct (fid BIGINT PRIMARY KEY, fbillno VARCHAR(50), forgid BIGINT REFERENCES t_bos_org(fid),
    fstartdate TIMESTAMP, fenddate TIMESTAMP, ftsqttype VARCHAR(20), fdekcbzje DECIMAL(23,10));
CREATE TABLE t_tdm_tsqt_reduct_e (fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT,
    fspecialidid BIGINT REFERENCES t_tdm_special_group(fid), fstaffname VARCHAR(200), fworkyear VARCHAR(10),
    fbndkcjyfs INT, fsjgzyfs INT, fbqkcjjmed DECIMAL(23,10));
COMMENT ON TABLE t_tdm_tsqt_reduct_e IS 'tdm_tsqt_reduct.entryentity';
-- [issue 8: end]

-- [issue 9: begin]
-- Tax accounts (string ids). Top-level accounts have the parent " ", which no row holds, so the table
-- does not enforce its references.
CREATE TABLE IF NOT EXISTS t_tdm_account (fid VARCHAR(36) PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200),
    flongnumber VARCHAR(500), fparentid VARCHAR(36) REFERENCES t_tdm_account(fid), forgid BIGINT REFERENCES t_bos_org(fid));
ALTER TABLE t_tdm_account SET REFERENTIAL_INTEGRITY FALSE;
CREATE TABLE t_tdm_account_summary (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50),
    faccountid VARCHAR(36) REFERENCES t_tdm_account(fid));
-- Finance report templates by creating org and report type.
CREATE TABLE t_tdm_report_type (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200));
CREATE TABLE t_tdm_finance_template (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200), fenable VARCHAR(1),
    fcreateorgid BIGINT REFERENCES t_bos_org(fid), ftemplatetypeid BIGINT REFERENCES t_tdm_report_type(fid),
    fstartdate TIMESTAMP, fenddate TIMESTAMP, fissystem BOOLEAN);
CREATE TABLE t_tdm_finance_template_e (fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT, freportitem VARCHAR(200),
    frownumber VARCHAR(20), fitemtype VARCHAR(20), fitem VARCHAR(200));
COMMENT ON TABLE t_tdm_finance_template_e IS 'tdm_finance_template.entryentity';
-- Employee headcount of an org at a date.
CREATE TABLE t_tdm_employee_count (fid BIGINT PRIMARY KEY, fbillno VARCHAR(50), fbillstatus VARCHAR(1),
    forgid BIGINT REFERENCES t_bos_org(fid), fcountdate TIMESTAMP, fheadcount INT, fnote VARCHAR(200));
COMMENT ON COLUMN t_tdm_employee_count.forgid IS '组织';
COMMENT ON COLUMN t_tdm_employee_count.fheadcount IS '在职人数';
CREATE TABLE t_tdm_employee_count_e (fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT, fmodifierfield BIGINT,
    fmodifydatefield TIMESTAMP);
COMMENT ON TABLE t_tdm_employee_count_e IS 'tdm_employee_count.entryentity';
-- Synced vouchers, balances and assets (made in the comparison and asset sections; the columns counted here).
CREATE TABLE IF NOT EXISTS t_tdm_recording_voucher_new (fid BIGINT PRIMARY KEY);
ALTER TABLE t_tdm_recording_voucher_new ADD COLUMN IF NOT EXISTS fmodifytime TIMESTAMP;
ALTER TABLE t_tdm_recording_voucher_new ADD COLUMN IF NOT EXISTS fdatasource VARCHAR(50);
CREATE TABLE IF NOT EXISTS t_tdm_balance_new (fid BIGINT PRIMARY KEY);
ALTER TABLE t_tdm_balance_new ADD COLUMN IF NOT EXISTS fmodifytime TIMESTAMP;
ALTER TABLE t_tdm_balance_new ADD COLUMN IF NOT EXISTS fdatasource VARCHAR(50);
CREATE TABLE IF NOT EXISTS t_tdm_asset_data (fid BIGINT PRIMARY KEY);
ALTER TABLE t_tdm_asset_data ADD COLUMN IF NOT EXISTS fmodifytime TIMESTAMP;
ALTER TABLE t_tdm_asset_data ADD COLUMN IF NOT EXISTS fdatasource VARCHAR(50);
-- [issue 9: end]
