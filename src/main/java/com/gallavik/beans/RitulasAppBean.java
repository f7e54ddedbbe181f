/*
 * Keeps one process-wide instance holding the madhhab, type and guide lists of RitualsMadhhabsBean
 * and a list of Ritulasbean. Each list stays null until its setter runs, and the setters keep the
 * caller's reference, so later changes to that list show through the getters.
 */
package com.gallavik.beans;

import java.util.ArrayList;
import java.util.List;

public class RitulasAppBean {
	
	public static volatile RitulasAppBean instance = null;
	
	private ArrayList<RitualsMadhhabsBean> RitualsMadhhabsBeanlist;
	private ArrayList<Ritulasbean> Ritulaslist;
	private ArrayList<RitualsMadhhabsBean> Typelist;
	private ArrayList<RitualsMadhhabsBean> guidelist;
	
	
	/**
	 * The outer null test skips the lock once the instance exists, the inner test stops two
	 * threads that both saw null from each building an instance, and volatile makes the finished
	 * object visible to other threads.
	 */
	public static RitulasAppBean getInstance() {
		if (instance == null) {
			synchronized (RitulasAppBean.class) {
				if (instance == null) {
					instance = new RitulasAppBean();
				}
			}
		}
		return instance;
	}
	
	
	public ArrayList<RitualsMadhhabsBean> getRitualsMadhhabsBeanlist() {
		return RitualsMadhhabsBeanlist;
	}


	public void setRitualsMadhhabsBeanlist(
			ArrayList<RitualsMadhhabsBean> ritualsMadhhabsBeanlist) {
		RitualsMadhhabsBeanlist = ritualsMadhhabsBeanlist;
	}


	public ArrayList<Ritulasbean> getRitulaslist() {
		return Ritulaslist;
	}


	public void setRitulaslist(ArrayList<Ritulasbean> ritulaslist) {
		Ritulaslist = ritulaslist;
	}


	public ArrayList<RitualsMadhhabsBean> getTypelist() {
		return Typelist;
	}


	/**
	 * Accepts any List but casts it to ArrayList, so passing another List type fails here with
	 * ClassCastException.
	 */
	public void setTypelist(List<RitualsMadhhabsBean> dbritulastypelist) {
		Typelist = (ArrayList<RitualsMadhhabsBean>) dbritulastypelist;
	}
	public ArrayList<RitualsMadhhabsBean> getGuidelist() {
		return guidelist;
	}


	public void setGuidelist(ArrayList<RitualsMadhhabsBean> guidelist) {
		this.guidelist = guidelist;
	}
	
	

}
