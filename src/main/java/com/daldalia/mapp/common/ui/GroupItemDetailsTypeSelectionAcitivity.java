/*
 * Hosts a FragmentPopupProductOptions in the shared fragment container, with the same constructor
 * arguments as GroupItemDetailsActivity except for the fragment, and adds no behaviour of its own.
 */
package com.daldalia.mapp.common.ui;

import com.daldalia.mapp.R;
import com.daldalia.mapp.groupbuying.ui.FragmentPopupProductOptions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupItemDetailsTypeSelectionAcitivity extends CommonActivity {
	
	private static final Logger logger = LoggerFactory.getLogger(GroupItemDetailsTypeSelectionAcitivity.class);

	public GroupItemDetailsTypeSelectionAcitivity() {
		super(R.layout.fragment_container, R.string.label_page_main_details, R.id.container_framelayout,
				new FragmentPopupProductOptions(), true);
	}
}
