package it.dao.script;

import javax.script.ScriptEngine;

/**
 * Costruisce lo ScriptEngine usato per gli script.
 */
public interface DaoScriptEngineBuilder
{
    /**
     * Costruisce lo ScriptEngine.
     *
     * @return <code>javax.script.ScriptEngine</code>
     */
	ScriptEngine buildScriptEngine() ;
}
