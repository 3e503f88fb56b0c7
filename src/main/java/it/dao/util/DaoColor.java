package it.dao.util;

import java.awt.Color;

/**
 * Classe utilità per la manipolazione dei colori
 */
public class DaoColor {

	/**
	 * 1. Algoritmo di scurimento progressivo
	 * Riduce ogni componente RGB di una percentuale fissa
	 */
	public static Color darkenColor(Color originalColor, float factor) {
		// Validazione del fattore
		if (factor < 0) factor = 0;
		if (factor > 1) factor = 1;

		int red = (int) (originalColor.getRed() * (1 - factor));
		int green = (int) (originalColor.getGreen() * (1 - factor));
		int blue = (int) (originalColor.getBlue() * (1 - factor));

		return new Color(red, green, blue, originalColor.getAlpha());
	}

	/**
	 * 2. Algoritmo HSB con saturazione aumentata
	 * Lavora in spazio colore HSB per mantenere l'identità del colore
	 */
	public static Color intensifyColor(Color originalColor, float saturationBoost, float darkenFactor) {
		float[] hsb = Color.RGBtoHSB(originalColor.getRed(), originalColor.getGreen(), originalColor.getBlue(), null);

		// Aumenta saturazione e riduce luminosità
		float newSaturation = Math.min(1.0f, hsb[1] + saturationBoost);
		float newBrightness = hsb[2] * (1.0f - darkenFactor);

		int rgb = Color.HSBtoRGB(hsb[0], newSaturation, newBrightness);
		Color result = new Color(rgb);

		return new Color(result.getRed(), result.getGreen(), result.getBlue(), originalColor.getAlpha());
	}

	/**
	 * 3. Algoritmo contrasto adattivo
	 * Scurisce i colori chiari e schiarisce quelli scuri
	 */
	public static Color adaptiveContrast(Color originalColor, float contrastFactor) {
		// Calcola luminanza
		double luminance = 0.299 * originalColor.getRed() +
				0.587 * originalColor.getGreen() +
				0.114 * originalColor.getBlue();

		// Applica transformazione basata sulla luminanza
		if (luminance > 127) {
			// Colore chiaro: scurisci
			return darkenColor(originalColor, contrastFactor);
		} else {
			// Colore scuro: schiarisci
			return lightenColor(originalColor, contrastFactor);
		}
	}

	/**
	 * 4. Algoritmo rotazione cromatica + riduzione luminosità
	 * Sposta la tonalità e ne modifica la saturazione
	 */
	public static Color hueShift(Color originalColor, float hueShiftDegrees, float saturationMultiplier) {
		float[] hsb = Color.RGBtoHSB(originalColor.getRed(), originalColor.getGreen(), originalColor.getBlue(), null);

		// Sposta la tonalità
		float newHue = (hsb[0] + hueShiftDegrees / 360.0f) % 1.0f;
		if (newHue < 0) newHue += 1.0f;

		// Modifica saturazione e riduce luminosità
		float newSaturation = Math.min(1.0f, hsb[1] * saturationMultiplier);
		float newBrightness = hsb[2] * 0.85f;

		int rgb = Color.HSBtoRGB(newHue, newSaturation, newBrightness);
		Color result = new Color(rgb);

		return new Color(result.getRed(), result.getGreen(), result.getBlue(), originalColor.getAlpha());
	}

	/**
	 * 5. Algoritmo che usa il blu di selezione come riferimento
	 * Miscela il colore originale con il blu di selezione
	 */
	public static Color blendWithSystemSelection(Color originalColor, float blendRatio) {
		// Colore di riferimento (blu di selezione)
		Color systemSelection = new Color(51, 153, 255);

		// Interpolazione lineare tra colore originale e di sistema
		if (blendRatio < 0) blendRatio = 0;
		if (blendRatio > 1) blendRatio = 1;

		int red = (int) (originalColor.getRed() * (1 - blendRatio) + systemSelection.getRed() * blendRatio);
		int green = (int) (originalColor.getGreen() * (1 - blendRatio) + systemSelection.getGreen() * blendRatio);
		int blue = (int) (originalColor.getBlue() * (1 - blendRatio) + systemSelection.getBlue() * blendRatio);

		// Assicura che i valori rimangano nel range valido
		red = Math.min(255, Math.max(0, red));
		green = Math.min(255, Math.max(0, green));
		blue = Math.min(255, Math.max(0, blue));

		return new Color(red, green, blue, originalColor.getAlpha());
	}

	/**
	 * Algoritmo combinato
	 * Sceglie la strategia in base alla luminanza del colore
	 */
	public static Color smartSelection(Color originalColor) {
		// Analizza proprietà del colore
		double luminance = 0.299 * originalColor.getRed() +
				0.587 * originalColor.getGreen() +
				0.114 * originalColor.getBlue();

		float[] hsb = Color.RGBtoHSB(originalColor.getRed(), originalColor.getGreen(), originalColor.getBlue(), null);

		// Decide strategia in base alle caratteristiche
		if (luminance > 200) {
			// Colori molto chiari
			return darkenColor(originalColor, 0.4f);
		} else if (luminance > 127) {
			// Colori chiari: usa HSB intensification
			return intensifyColor(originalColor, 0.2f, 0.25f);
		} else if (luminance > 50) {
			// Colori medi: HSB intensification leggera
			return intensifyColor(originalColor, 0.15f, 0.15f);
		} else {
			// Colori scuri: solo leggero aumento luminosità
			return lightenColor(originalColor, 0.3f);
		}
	}

	/**
	 * Aumenta la luminosità del colore
	 */
	public static Color lightenColor(Color originalColor, float factor) {
		if (factor < 0) factor = 0;
		if (factor > 1) factor = 1;

		int red = (int) (originalColor.getRed() + (255 - originalColor.getRed()) * factor);
		int green = (int) (originalColor.getGreen() + (255 - originalColor.getGreen()) * factor);
		int blue = (int) (originalColor.getBlue() + (255 - originalColor.getBlue()) * factor);

		return new Color(red, green, blue, originalColor.getAlpha());
	}

	/**
	 * Metodo di test per confrontare tutti gli algoritmi
	 */
	public static void testAlgorithms(Color testColor) {
		System.out.println("Colore originale: " + colorToString(testColor));
		System.out.println("Darken (30%): " + colorToString(darkenColor(testColor, 0.3f)));
		System.out.println("Intensify: " + colorToString(intensifyColor(testColor, 0.2f, 0.25f)));
		System.out.println("Adaptive: " + colorToString(adaptiveContrast(testColor, 0.3f)));
		System.out.println("Hue Shift: " + colorToString(hueShift(testColor, 30f, 1.2f)));
		System.out.println("Blend System: " + colorToString(blendWithSystemSelection(testColor, 0.4f)));
		System.out.println("Smart: " + colorToString(smartSelection(testColor)));
		System.out.println("---");
	}

	/**
	 * Utility per convertire Color in stringa leggibile
	 */
	private static String colorToString(Color color) {
		return String.format("RGB(%d, %d, %d)", color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * Converte un colore in stringa esadecimale (es. #ffb6a3)
	 *
	 * @param color il colore da convertire
	 * @return stringa esadecimale con # iniziale
	 */
	public static String toHex(Color color) {
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * Converte una stringa esadecimale in Color
	 *
	 * @param hex stringa esadecimale (es. "#FFB6A3" o "FFB6A3")
	 * @return Color corrispondente
	 */
	public static Color hexToColor(String hex) {
		// Rimuovi il # se presente
		if (hex.startsWith("#")) {
			hex = hex.substring(1);
		}

		// Converti esadecimale a RGB
		int rgb = Integer.parseInt(hex, 16);
		return new Color(rgb);
	}

}
