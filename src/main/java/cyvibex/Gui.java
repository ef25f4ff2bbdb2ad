package cyvibex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Swing window with a file field, three stage checkboxes and a Redraw button that shows the flow
 * map in place of an empty panel.
 */
public class Gui {
	
	private String filename;
	/**
	 * This is static so the listener classes can reach it as Gui.tf_fileName.
	 */
	private static JTextField tf_fileName;
	private JCheckBox cb_layoutAdjustment = new JCheckBox("Layout-Adjustment");
	private JCheckBox cb_edgeRouting = new JCheckBox("Edge-Routing");
	private JCheckBox cb_edgeUncrossing = new JCheckBox("Edge-Uncrossing");
	private JPanel mainPanel;
	private JPanel viewPanel;
	/**
	 * Created on the first Redraw and reused after that.
	 */
	private static FlowMapView fmView;
	
	private void initialize(){
		// Starts empty, so Redraw does nothing until a name is entered or chosen.
		this.filename = "";
		tf_fileName = new JTextField();
		tf_fileName.setPreferredSize(new Dimension(250, 20));
		tf_fileName.setText(this.filename);
		
		JFrame frame = new JFrame("Flow-Map Viewer");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		// create main-panel to contain all the nested elements
		mainPanel = new JPanel(new BorderLayout());
		
		// create control-panel and layout panel
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.PAGE_AXIS));
		
		// create file-search Panel to add to the control-panel
		JPanel filesearchPanel = new JPanel(new FlowLayout());
		JButton b_fileName = new JButton("...");
		b_fileName.addActionListener(new FileChooserActionListener());
		filesearchPanel.add(tf_fileName);
		filesearchPanel.add(b_fileName);
		
		// create redraw-button
		JPanel settingsPanel = new JPanel();
		settingsPanel.setLayout(new BoxLayout(settingsPanel, BoxLayout.LINE_AXIS));
		JButton b_redraw = new JButton("Redraw");
		b_redraw.setPreferredSize(new Dimension(150, 25));
		b_redraw.addActionListener(new RedrawActionListener());
		
		// preset the three checkboxes and create settings-panel to add to the control-panel
		cb_layoutAdjustment.setSelected(true);
		cb_edgeRouting.setSelected(true);
		cb_edgeUncrossing.setSelected(true);
		
		settingsPanel.add(Box.createRigidArea(new Dimension(20, 40)));
		settingsPanel.add(cb_layoutAdjustment);
		settingsPanel.add(Box.createRigidArea(new Dimension(20, 40)));
		settingsPanel.add(cb_edgeRouting);
		settingsPanel.add(Box.createRigidArea(new Dimension(20, 40)));
		settingsPanel.add(cb_edgeUncrossing);
		settingsPanel.add(Box.createHorizontalGlue());
		settingsPanel.add(b_redraw);
		settingsPanel.add(Box.createRigidArea(new Dimension(20, 40)));
		
		// add the elements to the control-panel
		controlPanel.setPreferredSize(new Dimension(800, 80));
		controlPanel.add(filesearchPanel);
		controlPanel.add(settingsPanel);
		
		// create the empty view-panel shown until the first flow-map is drawn
		viewPanel = new JPanel();
		viewPanel.setPreferredSize(new Dimension(800, 600));
		viewPanel.setBackground(Color.WHITE);
		
		// add the elements to the main-panel
		mainPanel.setPreferredSize(new Dimension(800,680));
		mainPanel.add(viewPanel, BorderLayout.CENTER);
		mainPanel.add(controlPanel, BorderLayout.PAGE_END);
		
		// make everything visible
		frame.setContentPane(mainPanel);
		frame.pack();
		frame.setVisible(true);
		
	}
	
    /**
	 * @param args
	 */
	public static void main(String[] args) {
		Gui gui = new Gui();
		gui.initialize();
	}

	/**
	 * Listener to create a file-chooser
	 */
	private class FileChooserActionListener implements ActionListener
		{
			
			/** 
			 * Handles fileChooser events.
			 */
			
			public void actionPerformed(final ActionEvent e)
				{
					
					// create file-chooser and open it
					
					JFileChooser fc = new JFileChooser();
					// The dialog is parented to the clicked button; only APPROVE_OPTION means a
					// file was picked.
					int selected_int = fc.showDialog((JButton) e.getSource(), "Open File");
					
					// the user has selected a file
					
					if (selected_int == JFileChooser.APPROVE_OPTION)
						{
							
							// get file and its path
							
							File file = fc.getSelectedFile();
							String fileName = file.getPath();
							Gui.tf_fileName.setText(fileName);
							
							((JButton) e.getSource()).updateUI(); // update the GUI
							
						}
					
				}
			
		}
	/**
	 * Listener to redraw the current flow-map with given configuration
	 */
	private class RedrawActionListener implements ActionListener {
		
		public void actionPerformed(ActionEvent e) {
			String file = tf_fileName.getText();
			// only draw if a file name has been entered
			if(!file.trim().isEmpty()){
				// The constructor already runs the pipeline with every stage on, so the first
				// Redraw computes the map twice: once there and once with the checkbox settings.
				if(fmView == null){
					fmView = new FlowMapView(file);
				}
				fmView.createFlowMap(file, cb_layoutAdjustment.isSelected(), cb_edgeRouting.isSelected(), cb_edgeUncrossing.isSelected());
				
                // viewPanel never receives children, so this holds on every Redraw; removing it
                // again has no effect after the first time.
                if(viewPanel.getComponentCount() == 0) {
                    mainPanel.remove(viewPanel);
                    
                    // With no constraint, BorderLayout puts fmView in the CENTER slot that
                    // viewPanel held.
                    mainPanel.add(fmView);
                    mainPanel.revalidate();
                    mainPanel.repaint();
                }
                fmView.repaint();
			}
				
		}
	}
}
