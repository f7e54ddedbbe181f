/*
 * Holds one ritual step record as strings: step number and description, instruction, day, prayer,
 * ritual number, round start and end, guide id, interactive type, madhhab, language, done and
 * Arabic text. Each field starts as a placeholder string, so a new instance returns "done" from
 * getDone and "arabic" from getArbic until the setters run, and no getter returns null by default.
 */
package com.gallavik.beans;

public class Ritulasbean 
{
	
	
	private String id = "id";
	/**
	 * Some defaults differ from the field name in case: Step_No starts as "step_no", Instruction
	 * as "instruction", Done as "done" and Arbic as "arabic".
	 */
	private String Step_No = "step_no";
	private String stepDescription = "stepDescription";
	private String Instruction = "instruction";
	
	/**
	 * dayOfHajj, prayer, ritualNo and Round are independent strings, and nothing in this class
	 * checks them against each other.
	 */
	private String dayOfHajj = "dayOfHajj";
	private String prayer = "prayer";
	private String ritualNo = "ritualNo";
	private String Round = "Round";
	
	private String roundStart = "roundStart";
	private String roundEnd = "roundEnd";
	private String guideId = "guideId";
	
	/**
	 * stepNumber and Step_No are separate fields with separate accessors, so setting one leaves
	 * the other at its default.
	 */
	private String stepNumber = "stepNumber";
	private String steps = "steps";
	
	/**
	 * prayerstart and roundcomplete sit beside roundStart and roundEnd, but each has its own
	 * accessor pair and its own default.
	 */
	private String prayerstart = "prayerstart";
	private String roundcomplete = "roundcomplete";
	
	
	private String interactiveType = "interactiveType";
	private String madhhabId = "madhhabId";
	private String languageNo = "languageNo";
	private String Done = "done";
	private String Arbic = "arabic";	
	

	public String getInstruction() {
		return Instruction;
	}

	/**
	 * Capitalized fields such as Instruction, Round, Done and Arbic are assigned without this.
	 * because their parameters start lower case; the other setters need this. because the names
	 * match.
	 */
	public void setInstruction(String instruction) {
		Instruction = instruction;
	}
	
	
	
	
	public String getRound() {
		return Round;
	}

	public void setRound(String round) {
		Round = round;
	}

	public String getStep_No() {
		return Step_No;
	}

	public void setStep_No(String step_No) {
		Step_No = step_No;
	}

	public String getStepDescription() {
		return stepDescription;
	}

	public void setStepDescription(String stepDescription) {
		this.stepDescription = stepDescription;
	}

	public String getDayOfHajj() {
		return dayOfHajj;
	}

	public void setDayOfHajj(String dayOfHajj) {
		this.dayOfHajj = dayOfHajj;
	}

	public String getPrayer() {
		return prayer;
	}

	public void setPrayer(String prayer) {
		this.prayer = prayer;
	}	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRitualNo() {
		return ritualNo;
	}

	public void setRitualNo(String ritualNo) {
		this.ritualNo = ritualNo;
	}

	public String getStepNumber() {
		return stepNumber;
	}

	public void setStepNumber(String stepNumber) {
		this.stepNumber = stepNumber;
	}

	public String getSteps() {
		return steps;
	}

	public void setSteps(String steps) {
		this.steps = steps;
	}

	public String getInteractiveType() {
		return interactiveType;
	}

	public void setInteractiveType(String interactiveType) {
		this.interactiveType = interactiveType;
	}

	public String getMadhhabId() {
		return madhhabId;
	}

	public void setMadhhabId(String madhhabId) {
		this.madhhabId = madhhabId;
	}

	public String getLanguageNo() {
		return languageNo;
	}

	public void setLanguageNo(String languageNo) {
		this.languageNo = languageNo;
	}

	public String getDone() {
		return Done;
	}

	public void setDone(String done) {
		Done = done;
	}

	public String getArbic() {
		return Arbic;
	}

	public void setArbic(String arbic) {
		Arbic = arbic;
	}

	public String getRoundStart() {
		return roundStart;
	}

	public void setRoundStart(String roundStart) {
		this.roundStart = roundStart;
	}

	public String getRoundEnd() {
		return roundEnd;
	}

	public void setRoundEnd(String roundEnd) {
		this.roundEnd = roundEnd;
	}

	public String getGuideId() {
		return guideId;
	}

	public void setGuideId(String guideId) {
		this.guideId = guideId;
	}

	public String getPrayerstart() {
		return prayerstart;
	}

	public void setPrayerstart(String prayerstart) {
		this.prayerstart = prayerstart;
	}

	public String getRoundcomplete() {
		return roundcomplete;
	}

	public void setRoundcomplete(String roundcomplete) {
		this.roundcomplete = roundcomplete;
	}

	
	
	

}
