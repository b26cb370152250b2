/*
 * Shows an undecorated window, built when run, that takes over from the native splash screen. When
 * a SplashScreen is given, its image is shown in the centre and its bounds are copied. The shared
 * progress panel sits below the image, and closing the window ends the JVM.
 */
package com.altarix.exporter.swing.splash;

import com.altarix.exporter.swing.Main;
import com.altarix.gdpdu.gui.progress.AltarixProgressPanel;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.SplashScreen;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class AltarixSplashFrame extends JFrame implements Runnable {

	private static final long serialVersionUID = 1L;
	private SplashScreen splash;
	
	public AltarixSplashFrame(SplashScreen mainSplash) {
		this.splash = mainSplash;
		
	}

	@Override
	public void run() {
		setUndecorated(true);
		Image icon = Toolkit.getDefaultToolkit().getImage(Main.class.getResource("quadratisches_Logo_ALTARIX.PNG"));
		setIconImage(icon);
		if(splash != null) {
			ImageIcon ii = new ImageIcon(Toolkit.getDefaultToolkit().getImage(splash.getImageURL()));
			JLabel label = new JLabel(ii);
			// Centring is overridden straight after by the native splash's bounds.
			setLocationRelativeTo(null);
			add(label, BorderLayout.CENTER);
			setBounds(splash.getBounds());
		}
		add(AltarixProgressPanel.getInstance(), BorderLayout.SOUTH);
		// pack resizes the frame to its contents' preferred size, replacing the size from
		// setBounds but keeping its location.
		pack();
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		setVisible(true);
	}

}
