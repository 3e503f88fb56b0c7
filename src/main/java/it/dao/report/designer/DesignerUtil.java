package it.dao.report.designer;

import net.sf.jasperreports.engine.design.JRValidationException;
import net.sf.jasperreports.engine.design.JRValidationFault;

/**
 * Utility di presentazione per il designer.
 */
public final class DesignerUtil {

	private DesignerUtil() {
	}

	/**
	 * Testo leggibile di un'eccezione.
	 * <p>
	 * Risale la catena di cause finche' il messaggio e' vuoto o la causa e' una
	 * {@link JRValidationException}. Per una {@link JRValidationException} mostra
	 * l'elenco puntato dei singoli problemi (uno per riga); altrimenti il messaggio
	 * con le voci numerate "1. ..." trasformate in "- ". Il testo e' troncato a
	 * 6000 caratteri.
	 */
	public static String errorText(Throwable ex) {
		Throwable t = ex;
		while (t.getCause() != null && t.getCause() != t && !(t instanceof JRValidationException)
				&& (t.getMessage() == null || t.getMessage().isEmpty()
						|| t.getCause() instanceof JRValidationException))
			t = t.getCause();
		StringBuilder sb = new StringBuilder();
		if (t instanceof JRValidationException)
			for (JRValidationFault f : ((JRValidationException) t).getFaults())
				sb.append("- ").append(f.getMessage()).append('\n');
		else {
			String msg = t.getMessage() == null ? t.getClass().getSimpleName() : t.getMessage();
			msg = msg.replaceAll("(?m)^\\s*\\d+\\.\\s*", "- ");
			sb.append(msg);
		}
		String s = sb.toString().trim();
		return s.length() > 6000 ? s.substring(0, 6000) + "\n..." : s;
	}
}
