-- The tables of this module (t_tdm_*): the plainest DDL with the columns the jobs read and write.

-- [issue 3: begin]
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
CREATE TABLE IF NOT EXISTS t_tdm_account (fid VARCHAR(36) PRIMARY KEY, fnumber VARCHAR(50), fname VARCHAR(200),
    flongnumber VARCHAR(500), fparentid VARCHAR(36) REFERENCES t_tdm_account(fid), forgid BIGINT REFERENCES t_bos_org(fid));
ALTER TABLE t_tdm_account SET REFERENTIAL_INTEGRITY FALSE;
CREATE TABLE IF NOT EXISTS t_tdm_balance_new (fid BIGINT PRIMARY KEY, fbillno VARCHAR(100), forgid BIGINT REFERENCES t_bos_org(fid),
    faccountyear VARCHAR(10), faccountperiod VARCHAR(10), faccountbookstype VARCHAR(200), fsourcesys VARCHAR(100),
    fopeningbalancetype VARCHAR(20), fopeninglocalcurrency DECIMAL(23,10));
CREATE TABLE IF NOT EXISTS t_tdm_recording_voucher_new (fid BIGINT PRIMARY KEY, fbillno VARCHAR(100),
    forgid BIGINT REFERENCES t_bos_org(fid), faccountyear VARCHAR(10), faccountperiod VARCHAR(10),
    faccountbookstype VARCHAR(200), fsourcesys VARCHAR(100), fvouchercode VARCHAR(100), fvoucherrow VARCHAR(50),
    fdebitlocalcurrency DECIMAL(23,10), fcreditlocalcurrency DECIMAL(23,10));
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
-- [issue 8: end]

-- [issue 9: begin]
-- [issue 9: end]
