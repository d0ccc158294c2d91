-- The tables of this module (t_tdm_*): the plainest DDL with the columns the jobs read and write.

-- [issue 3: begin]
-- [issue 3: end]

-- [issue 4: begin]
-- [issue 4: end]

-- [issue 5: begin]
-- [issue 5: end]

-- [issue 6: begin]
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
-- [issue 6: end]

-- [issue 7: begin]
-- [issue 7: end]

-- [issue 8: begin]
-- [issue 8: end]

-- [issue 9: begin]
-- [issue 9: end]
