package com.altarix.gdpdu.gui.tablemodels;

import com.altarix.gdpdu.extraction.ExtractionTaskStepping;
import com.altarix.gdpdu.gui.tablemodels.renderer.ParameterListCellRenderer;
import com.altarix.gdpdu.localization.LocalizationRepository;

import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * This class personalizes the JComboBox to handle the 
 * Mapping of Stepping related Data
 *
 */
public class SteppingComboBox extends WideComboBox
{

	static Logger log = LogManager.getLogger(SteppingComboBox.class);
	//The Stepping object this Combo is representing
	private ExtractionTaskStepping stepping;
	//To Map the Displayed Value to the Internal Value
	LinkedHashMap<String,String> values;
	
	/**
	 * This overwrites the Default Method, because we needed a mechanism to display the I18n Text, but
	 * still a Method to present the Internal Value of the JCombobox. 
	 * 
	 * @return the Internally used String of the selected item
	 */
	@Override
	public Object getSelectedItem()
	{
		// The items hold localized display text; the map turns that text back into the internal
		// stepping choice, and text not in the map gives null.
		return values.get(super.getSelectedItem().toString());
	}


	/**
	 * @param step
	 * 
	 * The Constructor only takes the SteppingObject, which is all it needs
	 * to fill the Combo Box according to the pre-defined possible values
	 * 
	 */
	public SteppingComboBox(ExtractionTaskStepping step)
	{
		stepping = step;
		
		//The super.addItem is used, because this combo is used in a mapped way
		values = new LinkedHashMap<String,String>(16,0.75f,false);
		for (String s : stepping.getSteppingChoices())
		{
			String display = LocalizationRepository.
							 getConfigFileMessage("ConfigFile.STEPPING_"+s);
			values.put(display, s);
			super.addItem(display);
		}
		setSelectedItem(LocalizationRepository.getConfigFileMessage("ConfigFile.STEPPING_"+stepping.getSteppingSelection()));
		//Assign a dedicated Renderer for ComboBoxes that are inserted in a table
		setRenderer(new ParameterListCellRenderer());
	}
	
	
}
