-- Seed for the Oracle database stand-in (stubs/standin/OracleStandIn.java): a few tables shaped
-- like those of an E-Business Suite ledger and payables schema, owned by the user APPS.
CREATE USER IF NOT EXISTS APPS PASSWORD 'apps' ADMIN;

CREATE TABLE GL_LEDGERS (
  LEDGER_ID            NUMBER(15)    NOT NULL PRIMARY KEY,
  NAME                 VARCHAR2(30)  NOT NULL,
  SHORT_NAME           VARCHAR2(20),
  CURRENCY_CODE        VARCHAR2(15)  NOT NULL,
  PERIOD_SET_NAME      VARCHAR2(15)  NOT NULL,
  CHART_OF_ACCOUNTS_ID NUMBER(15),
  CREATION_DATE        DATE
);

CREATE TABLE GL_PERIODS (
  PERIOD_SET_NAME VARCHAR2(15) NOT NULL,
  PERIOD_NAME     VARCHAR2(15) NOT NULL,
  START_DATE      DATE         NOT NULL,
  END_DATE        DATE         NOT NULL,
  PERIOD_YEAR     NUMBER(15),
  PERIOD_NUM      NUMBER(15),
  ADJUSTMENT_PERIOD_FLAG CHAR(1)
);

CREATE TABLE GL_BALANCES (
  LEDGER_ID           NUMBER(15)   NOT NULL,
  CODE_COMBINATION_ID NUMBER(15)   NOT NULL,
  CURRENCY_CODE       VARCHAR2(15) NOT NULL,
  PERIOD_NAME         VARCHAR2(15) NOT NULL,
  ACTUAL_FLAG         CHAR(1)      NOT NULL,
  BEGIN_BALANCE_DR    NUMBER,
  BEGIN_BALANCE_CR    NUMBER,
  PERIOD_NET_DR       NUMBER,
  PERIOD_NET_CR       NUMBER,
  LAST_UPDATE_DATE    DATE
);

CREATE TABLE AP_INVOICES (
  INVOICE_ID            NUMBER(15)    NOT NULL PRIMARY KEY,
  INVOICE_NUM           VARCHAR2(50)  NOT NULL,
  VENDOR_NAME           VARCHAR2(240),
  INVOICE_DATE          DATE,
  INVOICE_AMOUNT        NUMBER,
  INVOICE_CURRENCY_CODE VARCHAR2(15),
  PAYMENT_STATUS_FLAG   CHAR(1),
  DESCRIPTION           VARCHAR2(240),
  SET_OF_BOOKS_ID       NUMBER(15)
);

INSERT INTO GL_LEDGERS VALUES (1, 'ACME Ledger DE', 'ACME_DE', 'EUR', 'ACME_CAL', 101, TO_DATE('2022-11-15', 'YYYY-MM-DD'));
INSERT INTO GL_LEDGERS VALUES (2, 'ACME Ledger US', 'ACME_US', 'USD', 'ACME_CAL', 102, TO_DATE('2022-11-15', 'YYYY-MM-DD'));

INSERT INTO GL_PERIODS VALUES ('ACME_CAL', 'JAN-23', TO_DATE('2023-01-01', 'YYYY-MM-DD'), TO_DATE('2023-01-31', 'YYYY-MM-DD'), 2023, 1, 'N');
INSERT INTO GL_PERIODS VALUES ('ACME_CAL', 'FEB-23', TO_DATE('2023-02-01', 'YYYY-MM-DD'), TO_DATE('2023-02-28', 'YYYY-MM-DD'), 2023, 2, 'N');
INSERT INTO GL_PERIODS VALUES ('ACME_CAL', 'MAR-23', TO_DATE('2023-03-01', 'YYYY-MM-DD'), TO_DATE('2023-03-31', 'YYYY-MM-DD'), 2023, 3, 'N');
INSERT INTO GL_PERIODS VALUES ('ACME_CAL', 'APR-23', TO_DATE('2023-04-01', 'YYYY-MM-DD'), TO_DATE('2023-04-30', 'YYYY-MM-DD'), 2023, 4, 'N');

INSERT INTO GL_BALANCES VALUES (1, 10001, 'EUR', 'JAN-23', 'A', 0, 0, 1234567.891, 250.5, TO_DATE('2023-02-03 10:15:00', 'YYYY-MM-DD HH24:MI:SS'));
INSERT INTO GL_BALANCES VALUES (1, 10001, 'EUR', 'FEB-23', 'A', 1234567.891, 250.5, 980.25, 0, TO_DATE('2023-03-02 09:00:00', 'YYYY-MM-DD HH24:MI:SS'));
INSERT INTO GL_BALANCES VALUES (1, 10002, 'EUR', 'JAN-23', 'A', 0, 0, 0, 15000, TO_DATE('2023-02-03 10:15:00', 'YYYY-MM-DD HH24:MI:SS'));
INSERT INTO GL_BALANCES VALUES (1, 10002, 'EUR', 'MAR-23', 'B', 0, 15000, 4200, 0, TO_DATE('2023-04-04 16:30:00', 'YYYY-MM-DD HH24:MI:SS'));
INSERT INTO GL_BALANCES VALUES (2, 20001, 'USD', 'JAN-23', 'A', 0, 0, 75.1, 0, TO_DATE('2023-02-05 08:00:00', 'YYYY-MM-DD HH24:MI:SS'));

INSERT INTO AP_INVOICES VALUES (5001, 'INV-2023-001', 'Müller Bürobedarf GmbH', TO_DATE('2023-01-12', 'YYYY-MM-DD'), 1190.00, 'EUR', 'Y', 'Office supplies', 1);
INSERT INTO AP_INVOICES VALUES (5002, 'INV-2023-002', 'Schmidt; Söhne KG', TO_DATE('2023-02-20', 'YYYY-MM-DD'), 23800.5, 'EUR', 'N', 'Consulting' || CHR(10) || 'February', 1);
INSERT INTO AP_INVOICES VALUES (5003, 'INV-2023-003', 'Acme Supplies Inc.', TO_DATE('2023-03-01', 'YYYY-MM-DD'), 999.99, 'USD', 'P', NULL, 2);

-- ---------------------------------------------------------------------------------------------------
-- Configuration table read by com.altarix.gdpdu.config.JDBCConfigurationFactory
-- (-DconfigurationProvider=com.altarix.gdpdu.config.JDBCConfigurationFactory, see README): one document
-- per row, keyed by NAME and TYPE (M configuration, D data set, L licence; no licence row here).
-- Row 'ebs' (M) is examples/ebs/config/config.pec with its GlobalInformation elements directly under
-- Configuration, where JDBCConfigurationFactory reads them; its DataSetConfiguration value names the
-- D row, which holds examples/ebs/plugins/gobd_ebs.pec. Paths are relative to the repository root.
CREATE TABLE XXPROM_CONFIGURATIONS (
  NAME VARCHAR2(240) NOT NULL,
  TYPE CHAR(1)       NOT NULL,
  DATA BLOB
);

INSERT INTO XXPROM_CONFIGURATIONS VALUES ('ebs', 'M',
  STRINGTOUTF8(REPLACE(REPLACE(FILE_READ('examples/ebs/config/config.pec', 'UTF-8'), '<GlobalInformations>'), '</GlobalInformations>')));
INSERT INTO XXPROM_CONFIGURATIONS VALUES ('../plugins/gobd_ebs.pec', 'D', FILE_READ('examples/ebs/plugins/gobd_ebs.pec'));
