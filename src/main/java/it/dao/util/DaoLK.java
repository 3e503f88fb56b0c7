package it.dao.util;

/**
 * Interfaccia che deve implementare una qualunque tabella che voglia definire delle
 * primary key
 * 
  */
public interface DaoLK
{
    /**
     * Restituisce la stringa che rappresenta la stringa dei campi che compongono la chiave
     * della tabella separati da virgola
     * 
     * @return i campi chiave separati da virgola
     */
    public String getK();
}
