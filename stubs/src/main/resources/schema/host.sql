-- Stand-in for the host platform: the tables of the platform and of the other applications whose data
-- the jobs read. Entity E is table t_E unless the table's comment names it (see EntityMetadataCache).
CREATE SEQUENCE kd_id_seq START WITH 100000;

-- Risk definitions of the risk application (tctrc): the element they are defined on.
CREATE TABLE t_tctrc_risk_definition (
    fid BIGINT PRIMARY KEY,
    fnumber VARCHAR(100),
    fname VARCHAR(200),
    felement BIGINT
);

-- Users and orgs of the platform (bos_user, bos_org).
CREATE TABLE t_bos_user (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200));
CREATE TABLE t_bos_org (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200), fisbizorg BOOLEAN,
    fenable VARCHAR(10), fistax VARCHAR(10));
-- Accounting periods (bd_period; fperiodtype 1 = natural months), book types, account tables, account books.
CREATE TABLE t_bd_period (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200), fperiodyear INT,
    fperiodnumber INT, fbegindate TIMESTAMP, fenddate TIMESTAMP, fperiodtype BIGINT, fisadjustperiod BOOLEAN);
CREATE TABLE t_bd_accountbookstype (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200));
CREATE TABLE t_bd_accounttable (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200));
CREATE TABLE t_gl_accountbook (fid BIGINT PRIMARY KEY, forgid BIGINT REFERENCES t_bos_org(fid),
    fbookstypeid BIGINT REFERENCES t_bd_accountbookstype(fid), faccounttableid BIGINT REFERENCES t_bd_accounttable(fid),
    fenable VARCHAR(10));
-- Finance accounts (base data of the org that created them; fdc 1 debit, -1 credit).
CREATE TABLE t_bd_accountview (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200), flongnumber VARCHAR(200),
    fparentid BIGINT REFERENCES t_bd_accountview(fid), faccounttableid BIGINT REFERENCES t_bd_accounttable(fid),
    fcreateorgid BIGINT REFERENCES t_bos_org(fid), fstartdate TIMESTAMP, fenddate TIMESTAMP, fdc VARCHAR(10));
-- Ledger vouchers (gl_voucher with entry entries) and opening balances per period (read by the gl BalanceService stand-in).
CREATE TABLE t_gl_voucher (fid BIGINT PRIMARY KEY, fbillno VARCHAR(50), forgid BIGINT REFERENCES t_bos_org(fid),
    fbooktypeid BIGINT REFERENCES t_bd_accountbookstype(fid), fperiodid BIGINT REFERENCES t_bd_period(fid));
CREATE TABLE t_gl_voucherentry (fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT,
    faccountid BIGINT REFERENCES t_bd_accountview(fid), fdebitlocal DECIMAL(23,10), fcreditlocal DECIMAL(23,10));
COMMENT ON TABLE t_gl_voucherentry IS 'gl_voucher.entries';
CREATE TABLE t_gl_balance (fid BIGINT PRIMARY KEY, forgid BIGINT, fbooktypeid BIGINT, faccounttableid BIGINT,
    faccountid BIGINT, fperiodid BIGINT, fcurrencyid BIGINT, fmeasureunitid BIGINT, fbeginlocal DECIMAL(23,10));

-- Tax systems and tax areas: base data of the tax base application (compared as enabled "1").
CREATE TABLE t_bd_taxationsys (fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), fname VARCHAR(200), fenable VARCHAR(10));
CREATE TABLE t_bastax_taxareagroup (fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), fname VARCHAR(200), fenable VARCHAR(10));
-- Tax deductions of the tax application (tpo), found by number.
CREATE TABLE t_tpo_taxdeduction (fid BIGINT PRIMARY KEY, fnumber VARCHAR(100));
-- Application parameters per application, key and org (the text true/false is a boolean; a base data
-- parameter holds the JSON of its reference, e.g. {"id":1}).
CREATE TABLE t_bos_appparam (fid BIGINT PRIMARY KEY, fappnumber VARCHAR(50), fkey VARCHAR(100), forgid BIGINT,
    fvalue VARCHAR(500));

-- Tax organisation info: taxpayer flag, entries with taxation system and tax areas (multi-select base data).
CREATE TABLE t_bastax_taxorg (fid BIGINT PRIMARY KEY, forgid BIGINT REFERENCES t_bos_org(fid), fistaxpayer BOOLEAN,
    fnumber VARCHAR(100), fname VARCHAR(200));
CREATE TABLE t_bastax_taxorg_entry (fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT,
    fentry_taxationsysid BIGINT REFERENCES t_bd_taxationsys(fid), fentry_taxpayer VARCHAR(200), fentry_unifiedsocialcode VARCHAR(50));
COMMENT ON TABLE t_bastax_taxorg_entry IS 'bastax_taxorg.entryentity';
CREATE TABLE t_bastax_taxorg_area (fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT, ffbasedataid_id BIGINT);
COMMENT ON TABLE t_bastax_taxorg_area IS 'bastax_taxorg.entryentity.entry_taxarea';
-- Relation account organisation -> tax organisation.
CREATE TABLE t_bastax_orgrelation (fid BIGINT PRIMARY KEY, faccountorgid BIGINT REFERENCES t_bos_org(fid),
    ftaxorgid BIGINT REFERENCES t_bos_org(fid), fisdefault BOOLEAN);
-- Depreciation methods, tax asset types and the depreciation policy table (entry ids = tax asset type ids).
CREATE TABLE t_fa_depremethod (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200));
CREATE TABLE t_tpo_taxassettype (fid BIGINT PRIMARY KEY, fclassnumber VARCHAR(50), fclass VARCHAR(200));
CREATE TABLE t_tpo_yb_depreciation (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fenable VARCHAR(1));
CREATE TABLE t_tpo_yb_depreciation_e (fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT, fstartdate TIMESTAMP,
    fenddate TIMESTAMP, fdepreciationid BIGINT REFERENCES t_fa_depremethod(fid), fperiod INT, fadjustway VARCHAR(20));
COMMENT ON TABLE t_tpo_yb_depreciation_e IS 'tpo_yb_depreciation.entryentity';
-- Code rules: number = value of the prefix field + separator + a sequence per prefix.
CREATE TABLE t_bos_coderule (fid BIGINT PRIMARY KEY, fentity VARCHAR(100), fprefixfield VARCHAR(100),
    fseparator VARCHAR(5), fseqlength INT);
CREATE TABLE t_bos_coderule_seq (fruleid BIGINT, fprefix VARCHAR(200), fvalue BIGINT, PRIMARY KEY (fruleid, fprefix));

-- Currencies (base data); the US dollar row is preset by the platform.
CREATE TABLE t_bd_currency (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100), famtprecision INT);
MERGE INTO t_bd_currency (fid, fnumber, fname, famtprecision) KEY (fid) VALUES (7, 'USD', 'US Dollar', 2);
-- Exchange-rate tables and their rates: source currency (forgcur) to target currency (fcur).
CREATE TABLE t_bd_exratetable (
    fid BIGINT PRIMARY KEY,
    fnumber VARCHAR(50),
    fname VARCHAR(100)
);
CREATE TABLE t_bd_exrate (
    fid BIGINT PRIMARY KEY,
    fexratetableid BIGINT REFERENCES t_bd_exratetable(fid),
    forgcurid BIGINT REFERENCES t_bd_currency(fid),
    fcurid BIGINT REFERENCES t_bd_currency(fid),
    fexcval DECIMAL(23,10),
    findirectexcval DECIMAL(23,10),
    feffectdate TIMESTAMP,
    fexpirydate TIMESTAMP
);

-- Requests received by the export declaration service of the tsate application (its stand-in).
CREATE TABLE t_tsate_exportdecl_request (
    fid BIGINT PRIMARY KEY,
    forgid BIGINT,
    fstartupdatedate TIMESTAMP,
    fendupdatedate TIMESTAMP,
    fexportdeclarationno VARCHAR(100),
    fclearancestatus VARCHAR(20),
    fsync BOOLEAN,
    ftaxpayer BOOLEAN,
    fcreatetime TIMESTAMP
);

-- Base data that pushed declarations refer to by code: customers, supervision modes, measure units and
-- commodity (HS) codes with their validity ranges.
CREATE TABLE t_bd_customer (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200));
CREATE TABLE t_bastax_supervision (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200));
CREATE TABLE t_bd_measureunits (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200));
CREATE TABLE t_bastax_hscode (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200), fstartdate TIMESTAMP,
    fenddate TIMESTAMP);
-- Task monitor of the tax base application (tctb): runs of background tasks and what they did.
CREATE TABLE t_tctb_task_monitor (fid BIGINT PRIMARY KEY, ftaskdefine VARCHAR(50), fdispatchtime TIMESTAMP,
    fstarttime TIMESTAMP, fendtime TIMESTAMP, fexecutetype VARCHAR(10), fprogress VARCHAR(10), fstatus VARCHAR(20),
    foperater BIGINT, fexecutedetail VARCHAR(500), fcreatedate TIMESTAMP, fmodifydate TIMESTAMP);

-- Members of the org views (view "40": tax orgs).
CREATE TABLE t_bos_org_viewmember (fviewnumber VARCHAR(20), forgid BIGINT, ffreeze BOOLEAN);
-- Org groups of a tax type (head org, members; audited = status C) and org declare plans (rows: org, declaration).
CREATE TABLE t_tctb_orggroup (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), forgid BIGINT REFERENCES t_bos_org(fid),
    ftaxtype VARCHAR(20), fstatus VARCHAR(1), fstartdate TIMESTAMP, fenddate TIMESTAMP);
CREATE TABLE t_tctb_orggroup_e (fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT, forgid BIGINT REFERENCES t_bos_org(fid));
COMMENT ON TABLE t_tctb_orggroup_e IS 'tctb_orggroup.entryentity';
CREATE TABLE t_tctb_declare_plan (fid BIGINT PRIMARY KEY, forgid BIGINT REFERENCES t_bos_org(fid), fstartdate TIMESTAMP, fenddate TIMESTAMP);
CREATE TABLE t_tctb_declare_plan_row (fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT,
    forgidid BIGINT REFERENCES t_bos_org(fid), fdeclaration VARCHAR(10));
COMMENT ON TABLE t_tctb_declare_plan_row IS 'tctb_declare_plan.orgrow';
-- Org change records: the declare deadline type (ajsb = quarterly) in a date range.
CREATE TABLE t_tctb_orgchange (fid BIGINT PRIMARY KEY, forgid BIGINT REFERENCES t_bos_org(fid), fdeadline VARCHAR(20),
    fstartdate TIMESTAMP, fenddate TIMESTAMP);
-- Pollution outlets of the environment tax application: the competent tax authority.
CREATE TABLE t_tcret_pollution_basedat (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fpfksszgswjg BIGINT);
-- Assist data of the tax application: trees (groups) and items with dated values.
CREATE TABLE t_tpo_tcvat_assist_trees (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200));
CREATE TABLE t_tpo_tcvat_assist (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200),
    fgroupid BIGINT REFERENCES t_tpo_tcvat_assist_trees(fid));
CREATE TABLE t_tpo_tcvat_assist_e (fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT, fstartdate TIMESTAMP,
    fenddate TIMESTAMP, ffstatus1 VARCHAR(10), ffvalue1 VARCHAR(50));
COMMENT ON TABLE t_tpo_tcvat_assist_e IS 'tpo_tcvat_assist.entryentity';
-- Real-estate projects, their stages and rooms; land VAT declarations.
CREATE TABLE t_bastax_projectgroup (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200));
CREATE TABLE t_bastax_taxproject (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200),
    ftaxorgid BIGINT REFERENCES t_bos_org(fid), fenable VARCHAR(1), fstatus VARCHAR(1),
    fgroupid BIGINT REFERENCES t_bastax_projectgroup(fid));
CREATE TABLE t_bastax_stage (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200),
    ftaxprojectid BIGINT REFERENCES t_bastax_taxproject(fid));
CREATE TABLE t_bastax_room (fid BIGINT PRIMARY KEY, froomno VARCHAR(50), fname VARCHAR(200), fbuilding VARCHAR(50),
    farea DECIMAL(23,10), fstageid BIGINT REFERENCES t_bastax_stage(fid));
CREATE TABLE t_tcvat_nsrxx (fid BIGINT PRIMARY KEY, fbillstatus VARCHAR(1), fdeclarestatus VARCHAR(20),
    forgid BIGINT REFERENCES t_bos_org(fid), fskssqq TIMESTAMP, ftype VARCHAR(50));

-- Permission items a user holds on an org, per app and entity.
CREATE TABLE t_perm_userpermorg (fid BIGINT PRIMARY KEY, fuserid BIGINT, forgid BIGINT REFERENCES t_bos_org(fid),
    fappid VARCHAR(50), fentitynum VARCHAR(100), fpermitemid VARCHAR(50));
-- Custom data sources of the tax base application (entity name, sub-entity name, child flag) and their fields.
CREATE TABLE t_tctb_custom_datasource (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100),
    fsubname VARCHAR(100), fischild BOOLEAN);
CREATE TABLE t_tctb_custom_datasource_e (fentryid BIGINT PRIMARY KEY, fid BIGINT, fseq INT, ffieldname VARCHAR(100),
    fbizsubname VARCHAR(200), ffieldsubname VARCHAR(100));
COMMENT ON TABLE t_tctb_custom_datasource_e IS 'tctb_custom_datasource.entryentity';
-- Field entity of the data sources: tableid = the data source, wherestate 1 = offered as a filter.
CREATE TABLE t_tctb_datasource_entry (fid BIGINT PRIMARY KEY, ftableid BIGINT, ffieldname VARCHAR(100),
    fbizsubname VARCHAR(200), ffieldsubname VARCHAR(100), fwherestate VARCHAR(1));
