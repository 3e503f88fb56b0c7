/*
 * Finds the parent of a dot-separated hierarchical code by dropping its last segment. It then
 * builds an instance of a caller-given class from that parent code, using reflection on the
 * class's public constructors.
 */
package it.dao.data;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class DaoEntityMultilevel extends DaoEntity {

	public DaoEntityMultilevel() {
		super();
	}

	public DaoEntityMultilevel(Connection conn) {
		super(conn);
	}

	public DaoEntityMultilevel(Connection conn, String setupFilter) {
		p_connection = conn;
		p_setupFilter = setupFilter;
	}

	/**
	 * Splits on literal dots and drops the last piece, so "A.B.C" gives "A.B". "A" and "" both
	 * give "", and null gives "".
	 */
	public String CodicePadre(String codice) {
		if (codice != null) {
			String path[] = codice.split("[\\.]");
			if ( path.length > 0) {
				path = Arrays.copyOf(path, path.length-1);
			}
			return StringUtils.join(path, ".");
		}
		return "";
	}

	/**
	 * Passes the parent code to the first public constructor with exactly one parameter. If no
	 * such constructor exists, the cast of null returns null. An empty parent code raises
	 * NullPointerException instead.
	 */
	public <T> T Padre(Class<T> cls, String codice) throws NullPointerException, Exception {
		Object o = null;
		String padre = this.CodicePadre(codice);
		if (!padre.equals("")) {
			Constructor []cos = cls.getConstructors();
			Object []params = new Object[1];
			params[0] = padre;
			try {
				for( Constructor curCos : cos)  {
					if( params.length == curCos.getParameterCount() ) {
						o = curCos.newInstance(params);
						break;
					}
				}
			}
			catch (Exception ex) {
				throw ex;
			}

			return cls.cast(o);
		}
		else
			throw new NullPointerException("Codice padre non corretto per codice: " + codice);
	}

}
