package com.daldalia.mapp.shoppingcart.to;

public class DeliveryApproachTO {
    private String id;
    private String name;
    private String intro;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Selection state for the picker list. It is not a server field, but it is still written out
     * when the activity returns this object as JSON.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
