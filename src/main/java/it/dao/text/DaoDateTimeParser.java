package it.dao.text;

import it.dao.util.DaoSingletonObjectProvider;
import it.dao.util.DaoString;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** 
 * Classe per conversione in Date di date scritte in formato "scorciatoia" costumer o locale
 */
public class DaoDateTimeParser {

	private String p_value;
	private Locale p_locale;
	
	/**Costruttore vuoto**/
	public DaoDateTimeParser() {
	}
	
	/**Costruttore**/
	public DaoDateTimeParser(String stringdate, Locale locale) {
		p_locale = locale;
		p_value = stringdate;
	}
	
	/**Setta la stringa da processare**/
	public void setValue(String stringdate) {
		p_value = stringdate;
	}
	
	/**Setta il formato da utilizzare**/
	public void setLocale(Locale locale) {
		p_locale = locale;
	}
	
	/**Ritorna una Date con il parse di una data**/
	public Date parseDate() {
		return processDate();
	}
	
	/**Ritorna una Date con il parse di una ora**/
	public Date parseTime() {
		return processTime();
	}
				
	/**Processa una data**/
	private Date processDate() {
		Date dt = null;
		int anno = 0, mese = 0, giorno = 0;
		// Only an Italian language is handled; for any other locale the method returns null
		// without reading the value.
		if (p_locale.getLanguage().equalsIgnoreCase("it")) { //$NON-NLS-1$
			switch (p_value.length()) {
			// One digit is the day alone, so "5" means the 5th of the system month and year.
			case 1: 
				giorno = Integer.parseInt(p_value.substring(0, 1));
				Calendar calD = Calendar.getInstance();
				// The main frame's system date supplies month and year; when it is null, the
				// current clock time is used instead.
				Date sysDtD = DaoSingletonObjectProvider.getJMainFrame().getSystemDate();
				if (sysDtD!=null) calD.setTime(sysDtD);
				mese = calD.get(Calendar.MONTH);
				anno = calD.get(Calendar.YEAR);
				break;
			case 2: //Solo il giorno (mese e anno sono quelli del sistema)
				giorno = Integer.parseInt(p_value.substring(0, 2));
				Calendar cal = Calendar.getInstance();
				Date sysDt = DaoSingletonObjectProvider.getJMainFrame().getSystemDate();
				if (sysDt!=null) cal.setTime(sysDt);
				mese = cal.get(Calendar.MONTH);
				anno = cal.get(Calendar.YEAR);
				break;
			case 4: //Giorno e mese (anno corrente)
				giorno = Integer.parseInt(p_value.substring(0, 2));
				mese   = Integer.parseInt(p_value.substring(2, 4))-1;
				Calendar calY = Calendar.getInstance(); 
				Date sysDtY = DaoSingletonObjectProvider.getJMainFrame().getSystemDate();
				if (sysDtY!=null) calY.setTime(sysDtY);
				anno = calY.get(Calendar.YEAR);
				break;
			case 6: //Giorno mese anno
				giorno = Integer.parseInt(p_value.substring(0, 2));
				mese   = Integer.parseInt(p_value.substring(2, 4))-1;
				anno   = Integer.parseInt(p_value.substring(4, 6));
				// A two-digit year pivots at 30: "010130" gives 1930 and "010129" gives 2029.
				if (anno>=30) 
					anno += 1900;
				else
					anno += 2000;
				break;
			case 8: //Giorno, mese e anno
				giorno = Integer.parseInt(p_value.substring(0, 2));
				mese   = Integer.parseInt(p_value.substring(2, 4))-1;
				anno   = Integer.parseInt(p_value.substring(4, 8));
				break;
			default: return null;
			}
			Calendar c = Calendar.getInstance(Locale.ITALY);
			// Calendar is lenient by default, so out-of-range fields roll over; "3201" gives 1
			// February. Non-digit input throws NumberFormatException from parseInt.
			c.set(anno, mese, giorno, 0, 0, 0);
			c.set(Calendar.MILLISECOND, 0);
			dt = c.getTime();
		}
		return dt;
	}
	
	
	/**Processa una ora**/
	private Date processTime() {
		Date dt = null;
		int ore = 0, minuti = 0, secondi = 0; 
		if (p_locale.getLanguage().equalsIgnoreCase("it")) { //$NON-NLS-1$
			switch (p_value.length()) {
			case 4: //Ore minuti
				ore     = Integer.parseInt(p_value.substring(0, 2));
				minuti  = Integer.parseInt(p_value.substring(2, 4));
				break;
			case 6: //Ore minuti e secondi
				ore     = Integer.parseInt(p_value.substring(0, 2));
				minuti  = Integer.parseInt(p_value.substring(2, 4));
				secondi = Integer.parseInt(p_value.substring(4, 6));
				break;
			default:return null;
			}
			Calendar c = Calendar.getInstance(Locale.ITALY);
			// The date is fixed at 1 January 2000 so that only the time fields differ between
			// results.
			c.set(2000, 0, 1, ore, minuti, secondi);
			c.set(Calendar.MILLISECOND, 0);
			dt = c.getTime();
		}
		return dt;
	}
	
	
	/**
	 * Parse di una data in ingresso con mask data.<br>
	 * La maschera dovrebbe contenere i caratteri 'd'=Giorno,'M'=Mese,'y'=Anno<br> 
	 * Es. "ddMMyy" la stringa data "010199" verrà interpretata come 1 gennaio 1999<br> 
	 * Le parti non numeriche restano ai valori di default (01/01/1970).<br><br>
	 * Se il numero di caratteri risulta inferiore a quello previsto dalla mask gli eventuali caratteri 
	 * mancanti sono riempiti a sinistra con degli '0'.<br> 
	 * 
	 * @param mask
	 * @return la data ottenuta
	 */
	public Date parseCustomDate(String mask) {
		Integer anno = new Integer(1970);
		Integer mese = new Integer(1);
		Integer giorno = new Integer(1);
		// The value is trimmed and left-padded with zeros to the mask length, and it stays stored
		// padded. With mask "ddMMyy", "10199" becomes "010199". A longer value is not cut.
		if (p_value.length()<mask.length()) {
			p_value = p_value.trim();
			p_value = DaoString.string(mask.length()-p_value.length(), "0") + p_value; //$NON-NLS-1$
		}
		// The mask must contain 'y', 'M' and 'd'. A missing letter gives substring(-1, 0), which
		// throws StringIndexOutOfBoundsException.
		int ini = mask.indexOf('y');
		int fin = mask.lastIndexOf('y')+1;
		// Only NumberFormatException is caught, so a non-numeric field keeps its default value.
		try {
			anno = new Integer(p_value.substring(ini, fin));
			// A four-digit year is kept as is. Below 100 the same pivot at 30 applies.
			if (anno.intValue()<100) 
				if (anno.intValue()>=30) 
					anno = new Integer(anno.intValue()+1900);
				else 
					anno = new Integer(anno.intValue()+2000);
		}
		catch (NumberFormatException e){}
		ini = mask.indexOf('M');
		fin = mask.lastIndexOf('M')+1;
		try {mese = new Integer(p_value.substring(ini, fin));}
		catch (NumberFormatException e){}
		ini = mask.indexOf('d');
		fin = mask.lastIndexOf('d')+1;
		try {giorno = new Integer(p_value.substring(ini, fin));}
		catch (NumberFormatException e){}
		Calendar c = Calendar.getInstance();
		c.set(anno.intValue(), mese.intValue()-1, giorno.intValue(), 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	
	/**
	 * Parse di un'ora in ingresso con mask data.<br>
	 * La maschera dovrebbe contenere i caratteri 'H'=Ore,'m'=Minuti,'s'=Secondi<br> 
	 * Es. "HHmmss" la stringa data "135330" verrà interpretata come 13 ore, 53 minuti e 30 secondi<br> 
	 * Se la maschera non contiene i secondi, questi valgono 0.
	 * 
	 * @param mask
	 * @return l'ora ottenuta
	 */
	public Date parseCustomTime(String mask) {
		Integer ore = new Integer(0);
		Integer minuti = new Integer(0);
		Integer secondi = new Integer(1);
		// 'H' and 'm' must appear in the mask, for the same substring reason as in
		// parseCustomDate.
		int ini = mask.indexOf('H');
		int fin = mask.lastIndexOf('H')+1;
		try {ore = new Integer(p_value.substring(ini, fin));}
		catch (NumberFormatException e){}
		ini = mask.indexOf('m');
		fin = mask.lastIndexOf('m')+1;
		try {minuti = new Integer(p_value.substring(ini, fin));}
		catch (NumberFormatException e){}
		ini = mask.indexOf('s');
		fin = mask.lastIndexOf('s')+1;
		// A mask without 's' always yields 0 seconds.
		if (ini==-1) {
			secondi = new Integer(0);
		}else {
			try {secondi = new Integer(p_value.substring(ini, fin));}
			catch (NumberFormatException e){}
		}
		Calendar c = Calendar.getInstance();
		c.set(2000, 0, 1, ore.intValue(), minuti.intValue(), secondi.intValue());
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

}
