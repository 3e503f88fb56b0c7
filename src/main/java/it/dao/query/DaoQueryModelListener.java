package it.dao.query;

/**
 * Listener sul modello Query: notificato a ogni cambiamento del modello.
 */
public interface DaoQueryModelListener {
    /** Modello cambiato: il parametro indica quale parte (DaoQueryModel.WHAT_*). */
    void modelChanged(int what);
}
