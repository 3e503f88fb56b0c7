-- Dati iniziali caricati al primo avvio su database vuoto.
-- Un'istruzione per riga, senza punto e virgola finale; le righe che iniziano con -- sono commenti.
-- Valide sia su Derby sia su PostgreSQL.
--
-- Primo utente amministratore: utente admin, password admin (in chiaro, come la controlla DaoChangePwd).
-- Nessun gruppo (US_IDGRP nullo): un gruppo limita il menu alle voci di SYS_MENU_GRP, l'amministratore vede tutto SYS_MENU.
INSERT INTO SYS_USER (US_ID, US_NAME, US_PWD, US_LANG, US_SMTP_AUTH, US_SMPT_SECURE, US_VERIFYBYCC, US_RP_CLOUD, US_RP_FTP, US_RECEIPT, US_SCHEDULER, US_START_WEBAPI, US_ACCESS_POLICY_AZ) VALUES ('admin', 'Amministratore', 'admin', 'IT', 'N', 'N', 'N', 'N', 'N', 'N', 'N', 'N', '')
--
-- Azienda 0001 (elenco aziende), azienda dell'utente e azienda proposta all'accesso
INSERT INTO SYS_TMP_AZIENDE (SAZ_ID, SAZ_NAME) VALUES ('0001', 'Azienda 0001')
INSERT INTO SYS_USER_AZ (USZ_IDUSER, USZ_AZID) VALUES ('admin', '0001')
INSERT INTO DEF_USER (DU_USER, DU_CODAZI) VALUES ('admin', '0001')
--
-- Stato dell'integrita' referenziale: unica riga, aggiornata da DaoDbIntegrity (N = vincoli non attivi)
INSERT INTO SYS_INTEGRITY (ID_STATO) VALUES ('N')
--
-- Ultima utility eseguita: unica riga, aggiornata da DaoAdminUtility (0 = nessuna)
INSERT INTO SYS_UTL (UL_ID) VALUES (0)
--
-- Impostazioni dell'azienda 0001 lette da DaoSysSetupProvider (SU_ID 1-23)
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 1, 'N. cifre intere importi', '15')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 2, 'N. decimali importi', '2')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 3, 'N. cifre intere prezzi unitari', '15')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 4, 'N. decimali prezzi unitari', '5')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 5, 'N. cifre intere aliquote', '7')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 6, 'N. decimali aliquote', '2')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 7, 'Formato data visualizzato', 'dd/MM/yyyy')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 8, 'Formato data database', 'yyyy-MM-dd')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 9, 'Formato ora visualizzato', 'HH:mm:ss')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 10, 'Formato ora database', 'HH:mm:ss')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 11, 'Stampe in grigio (S/N)', 'S')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 12, 'Punto per le migliaia e virgola per i decimali (S/N)', 'S')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 13, 'Controllo integrita referenziale (S/N)', 'S')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 14, 'N. massimo righe per lo zoom', '10000')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 15, 'N. cifre intere quantita', '10')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 16, 'N. decimali quantita', '5')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 17, 'Prosegui la navigazione dopo il cambio di scheda (S/N)', 'S')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 18, 'Dopo una ricerca riparti dall''ultima riga selezionata (S/N)', 'N')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 19, 'Proponi inserimento di un numero forzato non trovato (S/N)', 'N')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 20, 'Usa Invio come Tab (S/N)', 'N')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 21, 'Disattiva salva e nuovo (S/N)', 'N')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 22, 'Cache query (vuoto oppure L,<durata in ms>)', '')
INSERT INTO SYS_SETUP (SU_FILTER, SU_ID, SU_NAME, SU_VALUE) VALUES ('0001', 23, 'Posizione alternativa della finestra di ricerca (S/N)', 'N')
--
-- Testata licenza letta all'apertura (LT_ID=1): nessuna chiave, da caricare con il file di licenza
INSERT INTO SYS_LICENCE_T (LT_ID, LT_RAGSOC, LT_INDIR, LT_CAP, LT_CITTA, LT_PROV, LT_STATO, LT_PIVACOE, LT_KEY, LT_NPOSTI) VALUES (1, '', '', '', '', '', '', '', '', 1)
