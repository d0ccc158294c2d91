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
-- Organisations (shared with issue 5: created by whichever section runs first).
CREATE TABLE IF NOT EXISTS t_bos_org (fid BIGINT PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200));
-- Tax systems and tax areas: base data of the tax base application (compared as enabled "1").
-- (shared with issue 5: the same columns, created by whichever section runs first)
CREATE TABLE IF NOT EXISTS t_bd_taxationsys (fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), fname VARCHAR(200), fenable VARCHAR(10));
CREATE TABLE IF NOT EXISTS t_bastax_taxareagroup (fid BIGINT PRIMARY KEY, fnumber VARCHAR(100), fname VARCHAR(200), fenable VARCHAR(10));
-- Tax deductions of the tax application (tpo), found by number.
CREATE TABLE t_tpo_taxdeduction (fid BIGINT PRIMARY KEY, fnumber VARCHAR(100));
-- Application parameters per application, key and org (the text true/false is a boolean).
CREATE TABLE t_bos_appparam (fid BIGINT PRIMARY KEY, fappnumber VARCHAR(50), fkey VARCHAR(100), forgid BIGINT,
    fvalue VARCHAR(500));
-- [issue 4: end]

-- [issue 5: begin]
-- [issue 5: end]

-- [issue 6: begin]
-- [issue 6: end]

-- [issue 7: begin]
-- [issue 7: end]

-- [issue 8: begin]
-- [issue 8: end]

-- [issue 9: begin]
-- [issue 9: end]
