-- The tables of this module (t_tdm_*): the plainest DDL with the columns the jobs read and write.

-- [issue 3: begin]
-- [issue 3: end]

-- [issue 4: begin]
-- [issue 4: end]

-- [issue 5: begin]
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
-- [issue 9: end]
