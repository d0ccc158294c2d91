-- The tables of this module (t_tdm_*): the plainest DDL with the columns the jobs read and write.

-- Data comparison: schemes (1 balances, 2 vouchers, 3 depreciation changes), results, sub-task logs, rows.
CREATE TABLE t_tdm_dc_scheme (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200));
INSERT INTO t_tdm_dc_scheme VALUES (1, 'KMYEB', '科目余额表'), (2, 'PZ', '凭证'), (3, 'ZCZJ', '资产折旧变更');
CREATE TABLE t_tdm_dc_result (fid BIGINT PRIMARY KEY, fschemeid BIGINT REFERENCES t_tdm_dc_scheme(fid),
    fstate VARCHAR(10), fstarttime TIMESTAMP, fendtime TIMESTAMP, fcreatorid BIGINT REFERENCES t_bos_user(fid),
    fdatarange_tag VARCHAR(100000), fbillstatus VARCHAR(10), ferrormsg_tag VARCHAR(100000), fsource_count INT DEFAULT 0,
    ftar_noexistcount INT DEFAULT 0, ftar_diffcount INT DEFAULT 0, ftar_count INT DEFAULT 0, fsuccess_count INT DEFAULT 0);
CREATE TABLE t_tdm_dc_resultlog (fid BIGINT PRIMARY KEY, fresultid BIGINT, fstate VARCHAR(10), fstarttime TIMESTAMP,
    fendtime TIMESTAMP, fsource_count INT DEFAULT 0, ftar_count INT DEFAULT 0, ftar_noexistcount INT DEFAULT 0,
    ftar_diffcount INT DEFAULT 0, fsuccess_count INT DEFAULT 0, fdatarange_tag VARCHAR(100000));
CREATE TABLE t_tdm_dc_balancesum (fid BIGINT PRIMARY KEY, fresultid BIGINT, forgid BIGINT REFERENCES t_bos_org(fid),
    faccountnumber VARCHAR(100), faccountname VARCHAR(200), fperiodnumber INT, faccountbookstype VARCHAR(200),
    fdebitbegin_src DECIMAL(23,10), fcreditbegin_src DECIMAL(23,10), fdebitbegin_dest DECIMAL(23,10),
    fcreditbegin_dest DECIMAL(23,10), fstate VARCHAR(10));
CREATE TABLE t_tdm_dc_balance (fid BIGINT PRIMARY KEY, fresultid BIGINT, ftotalid BIGINT, forgid BIGINT REFERENCES t_bos_org(fid),
    faccountnumber VARCHAR(100), faccountname VARCHAR(200), fperiodnumber INT, faccountbookstype VARCHAR(200),
    fdebitbegin_src DECIMAL(23,10), fcreditbegin_src DECIMAL(23,10), fdebitbegin_dest DECIMAL(23,10),
    fcreditbegin_dest DECIMAL(23,10), fstate VARCHAR(10), fdifftype VARCHAR(10));
CREATE TABLE t_tdm_dc_vouchersum (fid BIGINT PRIMARY KEY, fresultid BIGINT, forgid BIGINT REFERENCES t_bos_org(fid),
    faccountnumber VARCHAR(100), faccountname VARCHAR(200), fperiodnumber INT, faccountbookstype VARCHAR(200),
    fdebitbegin_src DECIMAL(23,10), fcreditbegin_src DECIMAL(23,10), fdebitbegin_dest DECIMAL(23,10),
    fcreditbegin_dest DECIMAL(23,10), fstate VARCHAR(10), fsource_count INT, ftar_count INT);
CREATE TABLE t_tdm_dc_voucher (fid BIGINT PRIMARY KEY, fresultid BIGINT, ftotalid BIGINT, forgid BIGINT REFERENCES t_bos_org(fid),
    faccountnumber VARCHAR(100), faccountname VARCHAR(200), fperiodnumber INT, faccountbookstype VARCHAR(200),
    fvouchercode VARCHAR(100), fvoucherrow VARCHAR(50), fdebitbegin_src DECIMAL(23,10), fcreditbegin_src DECIMAL(23,10),
    fdebitbegin_dest DECIMAL(23,10), fcreditbegin_dest DECIMAL(23,10), fstate VARCHAR(10), fdifftype VARCHAR(10));
-- The tax side that is compared: tax accounts, balances and vouchers taken over from the finance cloud.
-- Tax accounts (string ids). Top-level accounts have the parent " ", which no row holds, so the table
-- does not enforce its references.
CREATE TABLE t_tdm_account (fid VARCHAR(36) PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200),
    flongnumber VARCHAR(500), fparentid VARCHAR(36) REFERENCES t_tdm_account(fid), forgid BIGINT REFERENCES t_bos_org(fid));
ALTER TABLE t_tdm_account SET REFERENTIAL_INTEGRITY FALSE;
CREATE TABLE t_tdm_balance_new (fid BIGINT PRIMARY KEY, fbillno VARCHAR(100), forgid BIGINT REFERENCES t_bos_org(fid),
    faccountyear VARCHAR(10), faccountperiod VARCHAR(10), faccountbookstype VARCHAR(200), fsourcesys VARCHAR(100),
    fopeningbalancetype VARCHAR(20), fopeninglocalcurrency DECIMAL(23,10), fmodifytime TIMESTAMP, fdatasource VARCHAR(50));
CREATE TABLE t_tdm_recording_voucher_new (fid BIGINT PRIMARY KEY, fbillno VARCHAR(100),
    forgid BIGINT REFERENCES t_bos_org(fid), faccountyear VARCHAR(10), faccountperiod VARCHAR(10),
    faccountbookstype VARCHAR(200), fsourcesys VARCHAR(100), fvouchercode VARCHAR(100), fvoucherrow VARCHAR(50),
    fdebitlocalcurrency DECIMAL(23,10), fcreditlocalcurrency DECIMAL(23,10), fmodifytime TIMESTAMP, fdatasource VARCHAR(50));

-- Mapping of account asset classes to tax asset types, per tax system and tax area.
CREATE TABLE t_tdm_asset_mapping (
    fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), fname VARCHAR(200), ftaxationsysid BIGINT REFERENCES t_bd_taxationsys(fid),
    ftaxareaid BIGINT REFERENCES t_bastax_taxareagroup(fid), fenable VARCHAR(10));
-- Asset list.
CREATE TABLE t_tdm_asset_data (
    fid BIGINT PRIMARY KEY, ftaxorgid BIGINT REFERENCES t_bos_org(fid), fassetcode VARCHAR(100), fassetname VARCHAR(200),
    fstartdate TIMESTAMP, fassetclass VARCHAR(100), fassetstatus VARCHAR(20), fcleaningdate TIMESTAMP,
    fassetsvalue DECIMAL(23,10), fnodepreciation VARCHAR(20), frdaddition VARCHAR(20), fstoragelocation VARCHAR(200),
    fassetuse VARCHAR(100), finitval DECIMAL(23,10), faccamortizationperiods INT, faccresidualvalue DECIMAL(23,10),
    faccdepreciationmethod VARCHAR(100), fenable VARCHAR(1), fmodifytime TIMESTAMP, fdatasource VARCHAR(50));
-- Book (account) depreciation per org, asset and month.
CREATE TABLE t_tdm_account_depreciation (
    fid BIGINT PRIMARY KEY, forgid BIGINT REFERENCES t_bos_org(fid), fassetcode VARCHAR(100), faccountingperiod TIMESTAMP,
    fcurrentamount DECIMAL(23,10), fyearamount DECIMAL(23,10), fcumulativeamount DECIMAL(23,10),
    fassetname VARCHAR(200), fassetorivalue DECIMAL(23,10), fresidualvalue DECIMAL(23,10),
    famortizationmethod VARCHAR(100), famortizationperiods INT);
-- Changes of book depreciation against the month before: one head per changed month, one entry per field.
CREATE TABLE t_tdm_acctdeprechange (
    fid BIGINT PRIMARY KEY, forg BIGINT, fassetcode VARCHAR(100), fassetname VARCHAR(200), faccountingperiod TIMESTAMP,
    fpreaccountdepreid BIGINT, faccountdepreid BIGINT, fcreatedate TIMESTAMP);
COMMENT ON TABLE t_tdm_acctdeprechange IS 'tdm_accountdepre_change';
CREATE TABLE t_tdm_acctdeprechange_e (
    fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT, fchangefield VARCHAR(100), fchangefieldname VARCHAR(200),
    foldvalue VARCHAR(500), fnewvalue VARCHAR(500));
COMMENT ON TABLE t_tdm_acctdeprechange_e IS 'tdm_accountdepre_change.entryentity';
-- Land tax sources, the houses on the land and the land's change records.
CREATE TABLE t_tdm_tds_basic_info (
    fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), forgid BIGINT REFERENCES t_bos_org(fid), flandarea DECIMAL(23,10),
    fprice DECIMAL(23,10), fusagerightamount DECIMAL(23,10), flanddevcost DECIMAL(23,10),
    flandunitprice DECIMAL(23,10), flandplotratio DECIMAL(23,10));
-- House tax sources (linked to an asset and to the land) and their change ledger.
CREATE TABLE t_tdm_fcs_basic_info (
    fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), forgid BIGINT REFERENCES t_bos_org(fid),
    fassetdataid BIGINT REFERENCES t_tdm_asset_data(fid), flandtaxsourceid BIGINT REFERENCES t_tdm_tds_basic_info(fid),
    farea DECIMAL(23,10), facquiredate TIMESTAMP, fchangedate TIMESTAMP, fhousevalue DECIMAL(23,10),
    fequipmentvalue DECIMAL(23,10), fhireassertvalue DECIMAL(23,10), fassertvalue DECIMAL(23,10), fvalue DECIMAL(23,10));
CREATE TABLE t_tdm_fcs_basic_info_bg (
    fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT, fbgdate TIMESTAMP, fbgtype VARCHAR(200),
    fbghousevalue DECIMAL(23,10), fbgequipmentvalue DECIMAL(23,10), fbgvalue DECIMAL(23,10),
    fbgassertvalue DECIMAL(23,10), fbghireassertvalue DECIMAL(23,10), fdatasource VARCHAR(10), fremark VARCHAR(500),
    fbgmodifier BIGINT, fbgmodifydate TIMESTAMP);
COMMENT ON TABLE t_tdm_fcs_basic_info_bg IS 'tdm_fcs_basic_info.bgentryentity';
CREATE TABLE t_tdm_tds_basic_info_house (
    fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT, fhousenumberid BIGINT REFERENCES t_tdm_fcs_basic_info(fid),
    fhousearea DECIMAL(23,10), fvalue DECIMAL(23,10));
COMMENT ON TABLE t_tdm_tds_basic_info_house IS 'tdm_tds_basic_info.houseentryentity';
CREATE TABLE t_tdm_tds_basic_info_bg (
    fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT, fbglandarea DECIMAL(23,10), fbgmodifydate TIMESTAMP);
COMMENT ON TABLE t_tdm_tds_basic_info_bg IS 'tdm_tds_basic_info.bgentryentity';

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
-- Entries of the asset mapping: account asset class to tax asset type.
CREATE TABLE t_tdm_asset_mapping_e (fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT, faccountassettype VARCHAR(100),
    ftaxassettypeid BIGINT REFERENCES t_tpo_taxassettype(fid));
COMMENT ON TABLE t_tdm_asset_mapping_e IS 'tdm_asset_mapping.entryentity';

-- Export declarations (bill) and their goods (entry entryentity).
CREATE TABLE t_tdm_export_declaration (
    fid BIGINT PRIMARY KEY,
    fbillno VARCHAR(100),
    fbillstatus VARCHAR(10),
    fcreator BIGINT,
    fmodifier BIGINT,
    fauditor BIGINT,
    fauditdate TIMESTAMP,
    fmodifytime TIMESTAMP,
    fcreatetime TIMESTAMP,
    forgid BIGINT REFERENCES t_bos_org(fid),
    frecordno VARCHAR(100),
    fwriteoff VARCHAR(10),
    fexportdate TIMESTAMP,
    fcontractno VARCHAR(100),
    ftransport VARCHAR(100),
    ftradeway VARCHAR(20),
    ffreightcurrencyid BIGINT REFERENCES t_bd_currency(fid),
    ffreightamount DECIMAL(23,10),
    ffreightmark VARCHAR(20),
    fpremiumcurrencyid BIGINT REFERENCES t_bd_currency(fid),
    fpremiumamount DECIMAL(23,10),
    fpremiummark VARCHAR(20),
    fsundrycurrencyid BIGINT REFERENCES t_bd_currency(fid),
    fsundryamount DECIMAL(23,10),
    fsundrymark VARCHAR(20),
    fsupervision BIGINT,
    fconsignor BIGINT,
    fconsignee BIGINT,
    fdeclarationdate TIMESTAMP,
    fremarks VARCHAR(500),
    ffreightex DECIMAL(23,10),
    fpremiumex DECIMAL(23,10),
    fsundryex DECIMAL(23,10),
    fmylajcurrencyid BIGINT REFERENCES t_bd_currency(fid),
    fdatasource VARCHAR(20),
    fclearancestatus VARCHAR(20)
);
CREATE TABLE t_tdm_export_declaration_e (
    fentryid BIGINT PRIMARY KEY,
    fid BIGINT,
    fseq INT,
    fmodifierfield BIGINT,
    fmodifydatefield TIMESTAMP,
    ffirstunit BIGINT,
    ffirstunitqty DECIMAL(23,10),
    fsecondunit BIGINT,
    fsecondunitqty DECIMAL(23,10),
    ftradeunit BIGINT,
    ftradeqty DECIMAL(23,10),
    ftradecurrencyid BIGINT REFERENCES t_bd_currency(fid),
    ftradeprice DECIMAL(23,10),
    ftradeamount DECIMAL(23,10),
    fdcountry VARCHAR(50),
    fexemption VARCHAR(50),
    fitemno VARCHAR(20),
    fhscode BIGINT,
    fwriteoffqty DECIMAL(23,10),
    funwriteoffqty DECIMAL(23,10),
    ftradeex DECIMAL(23,10),
    fyfamount DECIMAL(23,10),
    fbfamount DECIMAL(23,10),
    fzfamount DECIMAL(23,10),
    fmylaj DECIMAL(23,10),
    fhstag VARCHAR(50),
    fspecification VARCHAR(200)
);
COMMENT ON TABLE t_tdm_export_declaration_e IS 'tdm_export_declaration.entryentity';

-- Supplier settings (a value, or a large text such as a Base64 key, per key), message templates by code,
-- and the measure unit each supplier's unit code stands for.
CREATE TABLE t_tdm_setting_supplier (fid BIGINT PRIMARY KEY, fkey VARCHAR(100), fvalue VARCHAR(500),
    fvalue_tag VARCHAR(20000), fremark VARCHAR(500));
CREATE TABLE t_tdm_setting_bw (fid BIGINT PRIMARY KEY, fcode VARCHAR(100), fname VARCHAR(200), fremark VARCHAR(500),
    fbw_tag VARCHAR(100000));
CREATE TABLE t_tdm_setting_jldw (fid BIGINT PRIMARY KEY, fjldwnumber VARCHAR(50), fsuppliernumber VARCHAR(50),
    funitfieldid BIGINT REFERENCES t_bd_measureunits(fid));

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

-- Account summaries that refer to tax accounts.
CREATE TABLE t_tdm_account_summary (fid BIGINT PRIMARY KEY, faccountid VARCHAR(36) REFERENCES t_tdm_account(fid));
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
