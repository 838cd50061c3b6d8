package com.daldalia.mapp.sc.to;

import com.daldalia.mapp.home.to.HomeItemTO;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartTO {

    /**
     * Starts empty, not null, so callers can iterate before any setter runs.
     */
    List<HomeItemTO> shoppingCartItems = new ArrayList<HomeItemTO>();

    public List<HomeItemTO> getShoppingCartItems() {
        return shoppingCartItems;
    }

    public void setShoppingCartItems(List<HomeItemTO> shoppingCartItems) {
        // Stores the given list as is, so a null argument makes the getter return null.
        this.shoppingCartItems = shoppingCartItems;
    }

}
