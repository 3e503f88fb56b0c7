#!/usr/bin/env bash
# PostgreSQL usa e getta per i test che usano il tipo fonte 14 (DaoConnect).
#
# Installa PostgreSQL dai pacchetti Debian se manca, crea un cluster nuovo in
# /tmp/dao-pg-<porta> con un utente non root (l'utente di sistema 'postgres'
# quando si e' root), lo avvia su 127.0.0.1:<porta>, crea il ruolo, il database
# e lo schema app, poi stampa le impostazioni da esportare, lette dai test:
#   DAO_PG_HOST DAO_PG_PORT DAO_PG_DB DAO_PG_USER DAO_PG_PASSWORD
#
# Uso:   eval "$(bash .ci/postgres.sh)"      avvia e esporta le impostazioni
#        bash .ci/postgres.sh stop           ferma il server e cancella il cluster
# Porta: DAO_PG_PORT (predefinita 55432). Il ruolo puo' creare database: ogni
# classe di test crea il proprio.
set -euo pipefail

PORTA="${DAO_PG_PORT:-55432}"
DB="dao"
UTENTE="dao"
PASSWORD="dao"
DATI="/tmp/dao-pg-${PORTA}"

log() { echo "postgres.sh: $*" >&2; }

# binari del server (pacchetto Debian postgresql-NN)
bin_pg() {
  ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -n 1
}
BIN="$(bin_pg)"
if [ -z "$BIN" ] || [ ! -x "$BIN/initdb" ]; then
  if [ "$(id -u)" != "0" ]; then
    log "PostgreSQL non installato e utente non root: apt-get install postgresql"
    exit 1
  fi
  log "installo PostgreSQL dai pacchetti Debian"
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq >&2
  apt-get install -y -qq postgresql >&2
  BIN="$(bin_pg)"
fi

# il server non parte come root: si usa l'utente 'postgres' del pacchetto
if [ "$(id -u)" = "0" ]; then
  id postgres >/dev/null 2>&1 || useradd --system --home-dir /var/lib/postgresql --shell /bin/sh postgres
  come() { runuser -u postgres -- "$@"; }
else
  come() { "$@"; }
fi

if [ "${1:-}" = "stop" ]; then
  if [ -d "$DATI" ]; then
    come "$BIN/pg_ctl" -D "$DATI" -m fast -w stop >&2 || true
    rm -rf "$DATI"
  fi
  exit 0
fi

if [ -d "$DATI" ] && come "$BIN/pg_ctl" -D "$DATI" status >/dev/null 2>&1; then
  log "server gia' avviato in $DATI"
else
  rm -rf "$DATI"
  mkdir -p "$DATI"
  [ "$(id -u)" = "0" ] && chown postgres "$DATI"
  chmod 700 "$DATI"
  come "$BIN/initdb" -D "$DATI" -U postgres -E UTF8 --locale=C.UTF-8 \
    --auth-local=trust --auth-host=scram-sha-256 >/dev/null
  come "$BIN/pg_ctl" -D "$DATI" -l "$DATI/server.log" -w \
    -o "-c listen_addresses=127.0.0.1 -c port=$PORTA -c unix_socket_directories=$DATI -c fsync=off" start >&2
  psql_su() { come "$BIN/psql" -h "$DATI" -p "$PORTA" -U postgres -v ON_ERROR_STOP=1 -q "$@"; }
  psql_su -d postgres -c "CREATE ROLE $UTENTE LOGIN CREATEDB PASSWORD '$PASSWORD'"
  psql_su -d postgres -c "CREATE DATABASE $DB OWNER $UTENTE"
  # DaoConnect (tipo 14) imposta search_path = app: lo schema deve esistere
  psql_su -d "$DB" -c "CREATE SCHEMA app AUTHORIZATION $UTENTE"
  log "PostgreSQL avviato su 127.0.0.1:$PORTA, database $DB, schema app"
fi

echo "export DAO_PG_HOST=127.0.0.1"
echo "export DAO_PG_PORT=$PORTA"
echo "export DAO_PG_DB=$DB"
echo "export DAO_PG_USER=$UTENTE"
echo "export DAO_PG_PASSWORD=$PASSWORD"
