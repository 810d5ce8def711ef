/*
 * Shows a modal dialog that lists installed instances by name so the user can pick exactly one to
 * upgrade. Choosing a list entry replaces the upgrade manager's selected-product list with the
 * eligible product at the same index, then writes that product's version and location into
 * installer variables. The Upgrade button applies those variables again, loads the variables
 * serialized from that product's uninstaller, hides the dialog and starts upgrade initialization.
 * Declining, or confirming a window close, ends the process.
 */
package com.zerog.ia.installer;

import com.zerog.ia.installer.util.BidiUtil;
import com.zerog.ia.installer.util.BidiUtilFactory;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.util.IAResourceBundle;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import unnamed.PathVariable;
import unnamed.VersionVariable;
import unnamed.DialogButton;
import unnamed.TextDisplay;
import unnamed.SelectionList;

public class UpgradeCustomizerGUI extends JDialog implements ActionListener {
	private JPanel mainPanel;

	public JPanel buttonPanel;

	private RunTimeUpgradeManager upgradeManager = RunTimeUpgradeManager.getInstance();

	private TextDisplay descriptionComponent;

	/**
	 * Display names added to the list in iteration order; entry i is taken to match entry i of the
	 * upgrade manager's eligible products.
	 */
	private List<String> instanceNames;

	private DialogButton upgradeButton;

	private DialogButton dontUpgradeButton;

	/**
	 * Becomes true only after the Upgrade button path has run.
	 */
	private boolean upgradeChosen;

	private Installer installer;

	private BidiUtil bidiUtil = BidiUtilFactory.getInstance();

	private SelectionList eligibleProductList;

	public GridBagConstraints constraints;

	/**
	 * The order matters: initDialog builds the components that layoutComponents then orients and
	 * places, and that addListeners wires up.
	 */
	public UpgradeCustomizerGUI(Installer installer,List<String> instanceNames){
		this.instanceNames=instanceNames;
		this.installer=installer;
		initDialog();
		layoutComponents();
		addListeners();
	}


	private void initDialog(){
		String title = IAResourceBundle.getValue("Installer.instanceManagement.customizer.upgrade.title");
		title = bidiUtil.applyTextOrientation(title);
		setTitle(title);
		setModal(true);
		setSize(550,250);
		setResizable(false);

		String description = IAResourceBundle.getValue("Installer.instanceManagement.customizer.upgrade.description.multipleInstance");

		description = bidiUtil.applyTextOrientation(description);
		descriptionComponent = new TextDisplay();
		descriptionComponent.setText(description);

		eligibleProductList = new SelectionList();
		// Single selection keeps the user's selected-product list to one entry, which
		// actionPerformed reads at index 0.
		eligibleProductList.setMultipleSelectionEnabled(false);

		upgradeButton = new DialogButton(IAResourceBundle.getValue("Installer.instanceManagement.customizer.upgrade.Upgrade"));
		dontUpgradeButton = new DialogButton(IAResourceBundle.getValue("Installer.instanceManagement.customizer.upgrade.dontUpgrade"));

	}

	private void layoutComponents(){
		mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		bidiUtil.applyComponentOrientation(mainPanel);
		bidiUtil.applyComponentOrientation(descriptionComponent);
		bidiUtil.applyComponentOrientation(eligibleProductList);
		bidiUtil.applyComponentOrientation(upgradeButton);
		bidiUtil.applyComponentOrientation(dontUpgradeButton);

		// Set the positional and size parameters
		int gridx = 0; // The next component starts in column zero
		int gridy = 0; // The next component starts in row zero

		constraints = new GridBagConstraints(
				gridx , gridy,  // Positional data
				GridBagConstraints.REMAINDER,  // The next component is the last component in row
				1,    // Component takes up 1 row
				1.0,  // Give the component 100% of any added space
				0.0,  // Add no vertical space to this component
				GridBagConstraints.NORTHWEST, // Anchor the component to the top left of its display area
				GridBagConstraints.HORIZONTAL, // Resize component horizontally if the display area is large
				new Insets(5, 5, 5, 5),   // set the padding to be 5 pixels wide around the border
				1, 0 // Pad the component horizontally but not vertically
				);

		mainPanel.add(descriptionComponent, constraints);

		gridy = gridy +1;
		constraints.gridy = gridy;
		// The list spans five grid rows (rows 1 to 5), and weighty 1.0 gives it all extra vertical
		// space.
		constraints.gridheight = 5;
		// Zero equals GridBagConstraints.REMAINDER, so the list fills the rest of its row, like
		// the description does.
		constraints.gridwidth = 0;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;


		mainPanel.add(eligibleProductList, constraints);


		// With gridy 1 and a height of 5, the buttons land in row 6.
		gridy = gridy + constraints.gridheight;  // The next component starts in the row after the list
		buttonPanel = new JPanel();
		buttonPanel.add(upgradeButton);
		buttonPanel.add(dontUpgradeButton);
		bidiUtil.applyComponentOrientation(buttonPanel);

		constraints.gridy = gridy;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;

		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		mainPanel.add(buttonPanel, constraints);
		getContentPane().add(mainPanel);
	}

	private void addListeners(){

		upgradeButton.addActionListener(this);
		dontUpgradeButton.addActionListener(this);

		eligibleProductList.addListSelectionListener(
				new ListSelectionListener() {

					public void valueChanged(ListSelectionEvent e) {
						// user can select only one product to upgrade
						upgradeManager.getUserSelectedProducts().clear();

						int index = eligibleProductList.getSelectedIndex();
						// The list index is reused as the index into the eligible products, so
						// both lists must share the same order and length.
						UpgradableProduct product = (UpgradableProduct) upgradeManager.getProductsEligibleForUpgrade().get(index);
						upgradeManager.getUserSelectedProducts().add(product);
						applyUpgradeVariables(product);
					}
				}
		);
	}

	public void setVisible(boolean value){
		// The list is refilled only when showing, so hiding the dialog after Upgrade keeps its
		// entries; passing null centers the dialog on screen.
		if(value) populateProductList();
		super.setLocationRelativeTo(null);
		super.setVisible(value);

	}

	private void populateProductList() {

		eligibleProductList.setEnabled(true);
		// Clearing first stops repeated showings from duplicating entries; a null or empty name
		// list leaves the list empty before index 0 is selected.
		eligibleProductList.removeAllItems();
		if(instanceNames!=null){
			if(instanceNames.size()>0){
				Iterator i = instanceNames.iterator();
				while(i.hasNext()){
					eligibleProductList.addItem(i.next());
				}
			}
		}
		eligibleProductList.setSelectedIndex(0);
	}



	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if(source == upgradeButton){
			// Relies on the selection listener having stored exactly one product; the variables
			// are applied again so they reflect that product.
			UpgradableProduct product = (UpgradableProduct) upgradeManager.getUserSelectedProducts().get(0);
			applyUpgradeVariables(product);
			upgradeManager.initVarSerializedFromInstaller(product.getUninstallerLocationFromUninstallComponent());
			setVisible(false);
			upgradeManager.triggerUpgradeInitialization();
			upgradeChosen = true;
		}else  if(source == dontUpgradeButton){
			// Declining exits the JVM at once with status 8001 instead of returning to the caller.
			System.exit(8001);
		}
	}

	private void applyUpgradeVariables(UpgradableProduct product){
		// The install directory is forced to the product's path only when the upgrade settings
		// forbid the user from changing it.
		if(!installer.getUpgradeSettings().getAllowCustomizationOfUserInstallDirectory()){
			VariableManager.getInstance().setVariable("USER_INSTALL_DIR",product.getProductDescriptor().getInstallationPath());
		}
		VersionVariable versionVar = (VersionVariable) VariableManager.getInstance().getVariable("IA_UPGRADE_BASE_VERSION");
		// Both base variables are made editable only for their write and locked again afterwards,
		// so they stay read-only outside this method.
		versionVar.setEditable(true);
		VariableManager.getInstance().setVariable("IA_UPGRADE_BASE_VERSION",product.getProductDescriptor().getVersion());
		versionVar.setEditable(false);
		PathVariable installDirVar = (PathVariable) VariableManager.getInstance().getVariable("IA_UPGRADE_BASE_LOCATION");
		installDirVar.setEditable(true);
		VariableManager.getInstance().setVariable("IA_UPGRADE_BASE_LOCATION",product.getProductDescriptor().getInstallationPath());
		installDirVar.setEditable(false);
	}

	public void processWindowEvent(WindowEvent e) {
		// Closing asks for confirmation; any answer other than Yes, including dismissing the
		// prompt, keeps the dialog open, while Yes exits with status 1000.
		if(e.getID() == WindowEvent.WINDOW_CLOSING) {
			int n = JOptionPane.showConfirmDialog(this,IAResourceBundle.getValue("ExitDialog.Exit"), IAResourceBundle.getValue("ExitDialog.ExitOption"),JOptionPane.YES_NO_OPTION);
			if(n!=JOptionPane.YES_OPTION){
				return;
			}else{
				System.exit(1000);
			}

		}

	}

	/**
	 * Returns the live list component, so callers can read or change its entries.
	 */
	public SelectionList getListOfEligibleUpgradableProducts() {
		return eligibleProductList;
	}

}
