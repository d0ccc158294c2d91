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

-- [issue 3: begin]
-- [issue 3: end]

-- [issue 4: begin]
-- [issue 4: end]

-- [issue 5: begin]
-- [issue 5: end]

-- [issue 6: begin]
-- Currencies (base data); the US dollar row is preset by the platform.
CREATE TABLE IF NOT EXISTS t_bd_currency (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(100), famtprecision INT);
MERGE INTO t_bd_currency (fid, fnumber, fname, famtprecision) KEY (fid) VALUES (7, 'USD', 'US Dollar', 2);
-- Organisations and their tax org records (shared with other sections: the same columns).
CREATE TABLE IF NOT EXISTS t_bos_org (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200));
CREATE TABLE IF NOT EXISTS t_bastax_taxorg (fid BIGINT PRIMARY KEY, forgid BIGINT REFERENCES t_bos_org(fid), fistaxpayer BOOLEAN);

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

-- Application parameters per application, key and org (shared with issue 4: the same columns); a base data
-- parameter holds the JSON of its reference, e.g. {"id":1}.
CREATE TABLE IF NOT EXISTS t_bos_appparam (fid BIGINT PRIMARY KEY, fappnumber VARCHAR(50), fkey VARCHAR(100), forgid BIGINT,
    fvalue VARCHAR(500));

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
-- [issue 6: end]

-- [issue 7: begin]
-- [issue 7: end]

-- [issue 8: begin]
-- [issue 8: end]

-- [issue 9: begin]
-- [issue 9: end]
