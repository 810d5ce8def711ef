/*
 * Represents a component that cannot be removed, with a localized display name and the short name
 * "VM". Its key resource is a registration resource that exists only once setRegistrationPath has
 * been called.
 */
package com.zerog.ia.installer;

import com.zerog.util.IAResourceBundle;

import unnamed.KeyResource;
import unnamed.RegistrationResource;

public class VMComponent extends InstallComponent {
	private static final String displayName = IAResourceBundle.getValue("Designer.Customizer.vmComponent.name");

	public RegistrationResource registrationResource = null;

	public VMComponent(){
		super();
	}


	@Override
	public boolean isInInvalidState() {
		return false;
	}

	@Override
	public String getShortName() {
		return "VM";
	}

	@Override
	public String getComponentName() {
		return displayName;
	}

	@Override
	public boolean isRemovable() {
		return false;
	}

	/**
	 * Each call replaces the previous resource; before any call, getKeyResource returns null.
	 */
	public void setRegistrationPath(String path){
		registrationResource = new RegistrationResource(path, this);
	}

	@Override
	public KeyResource getKeyResource() {
		return registrationResource;
	}


}
