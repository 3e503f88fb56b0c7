package it.dao.report.designer;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Descrizione metadata di una proprieta' mostrata nella griglia proprieta'.
 * Le proprieta' sono dichiarate come dati (nome, tipo, target, getter/setter).
 */
public class Prop
	{

	/** Tipo di editor con cui viene mostrato e modificato il valore. */
	public static enum Kind
		{
		CATEGORY,
		TEXT,
		INT,
		FLOAT,
		DOUBLE,
		BOOL,
		CHOICE,			// valore dato da una lista chiusa (choices)
		CHOICE_EDIT,	// lista editabile
		COLOR,
		EXPR,			// script apribile nell'editor testi
		LONGTEXT,		// testo multi-riga
		ACTION,			// pulsante cliccabile
		READONLY
		}

	private final String				p_name;
	private final Kind					p_kind;
	/** classe a cui applicare la proprieta' (usato per i selezioni multiple) */
	private final Class<?>				p_target;
	/** estrae il valore; genericizzato a runtime via cast */
	private final Function<Object,Object> p_getter;
	private final BiConsumer<Object,Object> p_setter;
	private Object[]					p_values;
	private String[]					p_labels;
	private boolean						p_structure		= false;
	private Runnable					p_action;
	private String						p_tooltip;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T> Prop(String name, Kind kind, Class<T> target, Function<T,Object> getter, BiConsumer<T,Object> setter)
		{
		p_name = name;
		p_kind = kind;
		p_target = target;
		p_getter = (Function<Object,Object>)(Function)getter;
		p_setter = (BiConsumer<Object,Object>)(BiConsumer)setter;
		}

	public static Prop category(String name)
		{
		return new Prop(name, Kind.CATEGORY, Object.class, null, null);
		}

	/** proprieta' cliccabile che esegue un'azione */
	public static Prop action(String name, Runnable action)
		{
		Prop p = new Prop(name, Kind.ACTION, Object.class, null, null);
		p.p_action = action;
		return p;
		}

	/** imposta l'elenco dei valori (interni) accettati da CHOICE/CHOICE_EDIT */
	public Prop choices(Object[] values, String[] labels)
		{
		p_values = values;
		p_labels = labels;
		return this;
		}

	/** equivale a impostare {@link #p_structure}: marca la proprieta' come strutturale */
	public Prop structure()
		{
		p_structure = true;
		return this;
		}

	public Prop tooltip(String tooltip)
		{
		p_tooltip = tooltip;
		return this;
		}

	public String getName()
		{
		return p_name;
		}

	public String getTooltip()
		{
		return p_tooltip;
		}

	public Kind getKind()
		{
		return p_kind;
		}

	public Class<?> getTarget()
		{
		return p_target;
		}

	public Object[] getValues()
		{
		return p_values;
		}

	public String[] getLabels()
		{
		return p_labels;
		}

	public boolean isStructure()
		{
		return p_structure;
		}

	public Runnable getAction()
		{
		return p_action;
		}

	public boolean isEditable()
		{
		return p_kind != Kind.CATEGORY && p_kind != Kind.READONLY && (p_setter != null || p_kind == Kind.ACTION);
		}

	/** valore della proprieta' sull'oggetto (null se non applicabile) */
	public Object get(Object target)
		{
		if (p_getter == null || target == null || !p_target.isInstance(target))
			return null;
		try
			{
			return p_getter.apply(target);
			}
		catch (RuntimeException ex)
			{
			return null;
			}
		}

	public void set(Object target, Object value)
		{
		if (p_setter != null && target != null && p_target.isInstance(target))
			p_setter.accept(target, value);
		}

	/** etichetta da mostrare per un valore interno (tipi a scelta) */
	public String labelOf(Object value)
		{
		if (p_values != null)
			{
			for (int z = 0; z < p_values.length; z++)
				{
				if (p_values[z] == null ? value == null : p_values[z].equals(value))
					return p_labels[z];
				}
			}
		return value == null ? "" : String.valueOf(value);
		}

	/** valore interno corrispondente ad una etichetta (tipi a scelta editabili) */
	public Object valueOf(String label)
		{
		if (p_values != null)
			{
			for (int z = 0; z < p_labels.length; z++)
				{
				if (p_labels[z].equals(label))
					return p_values[z];
				}
			}
		return label;
		}
	}
