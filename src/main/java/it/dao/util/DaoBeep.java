package it.dao.util;

import java.awt.Toolkit;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.swing.SwingUtilities;

public class DaoBeep {
    
    /**
     * Riproduce un beep di errore
     */
    public static void beepErrore() {
        beep(30.0, 400, 10.5);
    }

	public static void beep(final double frequency, final int durationMs, final double volume) {
		// Crea e avvia il thread in background
		Thread soundThread = new Thread(()-> {
			playBeepSync(frequency, durationMs, volume);
		});
		soundThread.setDaemon(true); // Thread daemon per non bloccare l'uscita dell'app
		soundThread.start();
	}

	private static void playBeepSync(double frequency, int durationMs, double volume) {
		try {
			// 8-bit signed mono, so each sample is one byte.
			final AudioFormat audioFormat = new AudioFormat(44100, 8, 1, true, false);
			final SourceDataLine line = AudioSystem.getSourceDataLine(audioFormat);
			line.open(audioFormat);
			line.start();

			// Genera l'onda sonora
			int sampleRate = 44100;
			// One byte per sample: 400 ms at 44100 Hz gives 17640 bytes.
			byte[] buffer = new byte[sampleRate * durationMs / 1000];
			for (int i = 0; i < buffer.length; i++) {
				double angle = 2.0 * Math.PI * frequency * i / sampleRate;
				// The clamp keeps samples in the signed byte range. With volume 10.5 the sine
				// saturates at ±127.
				buffer[i] = (byte) Math.max(-127, Math.min(127, Math.sin(angle) * 127 * volume));
			}

			line.write(buffer, 0, buffer.length);

			// Aspetta che finisca di riprodurre
			line.drain();
			// drain has already waited for the queued samples to play, so closing here does not
			// cut the tone.
			line.close();

		} catch (LineUnavailableException e) {
			// Fallback al beep di sistema se il Java Sound API non è disponibile
			SwingUtilities.invokeLater(() -> Toolkit.getDefaultToolkit().beep());
		}
	}

	/**
	 * Riproduce un beep di errore critico (più lungo)
	 */
	public static void beepErroreCritico() {
		beep(30.0, 800, 10.5);
	}
	
	/**
	 * Riproduce un beep di avviso (medio)
	 */
	public static void beepAvviso() {
		beep(800.0, 300, 0.6);
	}
	
	/**
	 * Riproduce un beep di conferma (positivo)
	 */
	public static void beepConferma() {
		beep(440.0, 200, 0.5);
	}
	
	public static void beepAttenzione() {
		// Primo beep
		beep(600.0, 200, 0.6);
		
		// Pausa breve
		try { 
			// beep returns at once, so this pause only delays the second tone's start by 100 ms.
			// It does not wait for the first tone to end.
			Thread.sleep(100);
		} catch (InterruptedException e) {
			// Restores the interrupt flag for the caller. The second beep still plays.
			Thread.currentThread().interrupt();
		}
		
		// Secondo beep
		beep(600.0, 200, 0.6);
	}
	
}
