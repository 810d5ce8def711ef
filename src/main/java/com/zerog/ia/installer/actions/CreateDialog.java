/*
 * Defines an installer action that shows a user-input panel and stores the answers in installer
 * variables. Its entry atoms are kept in order, one per choice or field, and their labels serve as
 * the choices. When the panel calls setVariables, a quoted, comma-separated combined variable is
 * written under the dollar-stripped variable name, followed by 1-based indexed variables. For any
 * input method other than a text field, 0/1 boolean variables are written as well. The stored
 * value string is turned into per-entry defaults by setAnyConversionDefaults, which setValue and
 * setValidInputs trigger. inputMethod and apparentInputMethod are kept in step by
 * setApparentInputMethod. At design time isVariablePresentInInstallPiece also searches the entry
 * atoms and the result name.
 */
package com.zerog.ia.installer.actions;

import com.zerog.ia.installer.InstallPiece;
import com.zerog.ia.installer.util.ClassInfoManager;
import com.zerog.ia.installer.util.EntryAtom;
import com.zerog.ia.installer.util.VariableManager;
import com.zerog.ia.installer.util.iGetUserInput;
import com.zerog.ia.script.ScriptObject;
import com.zerog.util.IAResourceBundle;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import unnamed.PermissionChecker;
import unnamed.StringSplitter;
import unnamed.FontDefaults;

public class CreateDialog extends InstallPanelAction implements iGetUserInput {

  public static final String DESCRIPTION = IAResourceBundle.getValue("Designer.Action.CreateDialog.visualName");

  public static final String CUSTOM_TITLE = IAResourceBundle.getValue("CreateDialog.title");
  public static final String DEFAULT_PROMPT = IAResourceBundle.getValue("CreateDialog.prompt");
  /**
   * The dollar signs are removed by getVariableName before the variables are set.
   */
  public static final String DEFAULT_VAR_NAME = "$USER_INPUT_RESULTS$";

  public static final Font DEFAULT_FONT = FontDefaults.defaultFont;
  public static final Color DEFAULT_FONT_COLOR = Color.black;
  public static final Color DEFAULT_BACKGROUND_COLOR = Color.white;

  static {
    ClassInfoManager.registerClassInfo(CreateDialog.class, DESCRIPTION, null);
  }

  private String emptyText = "";
  private int counter = 0;

  private static final GridBagConstraints defaultConstraints = null;

  /**
   * Holds EntryAtom objects; their order fixes the indexes used by the defaults, the indexed
   * variables and the label lookups.
   */
  public Vector entryAtoms = new Vector();
  public String title = CUSTOM_TITLE;
  public String prompt = DEFAULT_PROMPT;
  public String inputMethod = TEXTFIELD;
  /**
   * Stays null until it is set or first read, and getApparentInputMethod then copies inputMethod
   * into it.
   */
  public String apparentInputMethod;
  public Vector validInputs = new Vector();
  public String variableName = DEFAULT_VAR_NAME;
  /**
   * A quoted, comma-separated list of defaults that setAnyConversionDefaults parses; it must not
   * be null when parsed.
   */
  public String value = "";

  // Fonts Options
  public Font labelsFont = DEFAULT_FONT;
  public boolean useDefaultLabelsFontSettings = true;
  public Color labelsFontColor = DEFAULT_FONT_COLOR;
  public boolean useDefaultLabelsFontColor = true;
  public Font controlsFont = DEFAULT_FONT;
  public boolean useDefaultControlsFontSettings = true;
  public Color controlsFontColor = DEFAULT_FONT_COLOR;
  public boolean useDefaultControlsFontColor = true;
  public Color controlsBackgroundColor = DEFAULT_BACKGROUND_COLOR;
  public boolean useDefaultControlsBackgroundColor = true;
  public boolean labelsBeside = true;

  /**
   * Set by setVariables and used to size getReplayVariables.
   */
  private int variableCount = 0;
  private int bidiOption = -1;

  public static final String CHECKBOXGROUP = "Radio buttons";
  public static final String CHOICE = "Popup menu";
  public static final String CHECKBOX = "Checkboxes";
  public static final String LIST = "List";
  /**
   * Older spellings that convertLegacyInputMethod maps to the current constants; LIST has no old
   * form.
   */
  public static final String OLD_CHECKBOXGROUP = "Radio Buttons";
  public static final String OLD_CHOICE = "Popup Menu";
  public static final String OLD_TEXTFIELD = "Text Fields";
  public static final String OLD_CHECKBOX = "Check Boxes";

  public static String[] getSerializableProperties(){
    return new String[]  { "imageOption",
                           "imagePath",
                           "imageName",
                           "title",
                           "prompt",
                           "inputMethod",
                           "apparentInputMethod",
                           "bidiOption",
                           "variableName",
                           "labelOption",
                           "labelIndex",
                           "entryAtoms",
                           "help",
                           "labelsFont",
                           "useDefaultLabelsFontSettings",
                           "labelsFontColor",
                           "useDefaultLabelsFontColor", 
                           "controlsFont",
                           "useDefaultControlsFontSettings",
                           "controlsFontColor",
                           "useDefaultControlsFontColor",
                           "controlsBackgroundColor",
                           "useDefaultControlsBackgroundColor",
                           "labelsBeside"};

  }

  public int getBidiOption() {
    return bidiOption;
  }

  public void setBidiOption(int bidiOption) {
    this.bidiOption = bidiOption;
  }

  /**
   * The layout is the base name, then n indexed names, then n boolean names: with name R and a
   * count of 2 the result is R, R_1, R_2, R_BOOLEAN_1, R_BOOLEAN_2. Before setVariables runs, only
   * R is returned.
   */
  public String[] getReplayVariables() {
    System.err.println("***** "+variableCount+" ReplayVariables for CreateDialog named "+getVariableName());
    String[] sReplayVariablesArray = new String[1 + 2 * variableCount];
    String variableName = getVariableName();
    sReplayVariablesArray[0] = variableName;

    for (int i = 1; i <= variableCount; i++) {
      sReplayVariablesArray[(i)] = variableName + "_" + i;
      sReplayVariablesArray[(i + variableCount)] = variableName + "_" + "BOOLEAN" + "_" + i;
    }
    return sReplayVariablesArray;
  }

  public java.lang.String getTitle() {
    // Variables are substituted on every call, so the title follows their current values.
    return InstallPiece.variableSubstitutor.substitute(title);
  }

  public java.lang.String getTitleKey() {
    return "CreateDialog.title";
  }

  public java.lang.String getPrompt() {
    return InstallPiece.variableSubstitutor.substitute(prompt);
  }

  /**
   * Returns the prompt without substitution, unlike getPrompt.
   */
  public java.lang.String getRawPrompt() {
    return prompt;
  }

  /**
   * This getter rewrites the field, so a method chosen earlier is lost while there are no entry
   * atoms; entryAtoms must not be null.
   */
  public java.lang.String getInputMethod() {
    // Without entry atoms only a text field is possible.
    if (getEntryLabels().size() == 0) {
      inputMethod = TEXTFIELD;
    }
    return inputMethod;
  }

  public java.lang.String getApparentInputMethod() {
    if (apparentInputMethod == null) {
      System.err.println("====================== setting apparent input method from input method");
      apparentInputMethod = inputMethod;
    }
    return apparentInputMethod;
  }

  /**
   * Any value other than TEXTFIELD counts as on/off, and this decides whether boolean variables
   * are written.
   */
  public boolean isOnOffInputMethod() {
    if (TEXTFIELD.equals(getApparentInputMethod())) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Accepts only the five current names; null and empty are rejected.
   */
  private boolean isValidInputMethod(String method) {
    if (method == null || "".equals(method)) {
      return false;
    }

    if (method.equals(CHECKBOXGROUP)
        || method.equals(CHOICE)
        || method.equals(TEXTFIELD)
        || method.equals(CHECKBOX)
        || method.equals(LIST)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns null for any name it does not know, which the caller treats as invalid.
   */
  private String convertLegacyInputMethod(String method) {
    String ret = null;
    if (method.equals(OLD_CHECKBOXGROUP)) {
      ret = CHECKBOXGROUP;
    } else if (method.equals(OLD_CHOICE)) {
      ret = CHOICE;
    } else if (method.equals(OLD_TEXTFIELD)) {
      ret = TEXTFIELD;
    } else if (method.equals(OLD_CHECKBOX)) {
      ret = CHECKBOX;
    }
    return ret;
  }

  /**
   * Radio Buttons fails validation, is converted to Radio buttons and stored in both fields; an
   * unknown name is reported on stderr and both fields stay unchanged.
   */
  public void setApparentInputMethod(String apparentInputMethod) {
    String requestedMethod = apparentInputMethod;
    // Verify that this is a valid entry
    if(!isValidInputMethod(apparentInputMethod)) {
      apparentInputMethod = convertLegacyInputMethod(apparentInputMethod);
      if (apparentInputMethod == null) {
        System.err.println("Error: Attempted to set to invalid input method: " + requestedMethod);
        return;
      }
    }

    // Now that we've made it here, we can set the real input method
    this.apparentInputMethod = apparentInputMethod;
    this.inputMethod = apparentInputMethod;
  }

  public java.util.Vector getValidInputs() {
    return getEntryLabels();
  }

  /**
   * CHOICE counts as one component and LIST as two; any other method counts one per entry label,
   * so checkboxes with three atoms give 3. This reads the field directly, not getInputMethod.
   */
  public int getNumberOfComponents() {
    int count = 1; // Assumes a text field

    if (getValidInputs() != null && !inputMethod.equals(CHOICE)) {
      if (inputMethod.equals(LIST)) {
        count = 2;
      } else {
        count = getValidInputs().size();
      }
    }
    return count;
  }

  public String[] getResultsAndOtherStringVariablesThatShouldShowUpInVariableListing() {
    return new String[]{"variableName"};
  }

  public java.lang.String getVariableName() {
    return stripDollars(variableName);
  }

  /**
   * Both dollars are removed only when the name starts and ends with one: $A$ gives A, $A stays as
   * is, and $$ gives an empty name.
   */
  private String stripDollars(String strVarname) {
    if (strVarname != null && strVarname.length() >= 2) {
      if (strVarname.substring(0, 1).equals("$") && strVarname.substring(strVarname.length() - 1, strVarname.length()).equals("$")) {
        return strVarname.substring(1, strVarname.length() - 1);
      } else {
        return strVarname;
      }
    } else {
      return strVarname;
    }
  }

  /**
   * Returns an empty string whatever the value field holds.
   */
  public java.lang.String getValue() {
    return "";
  }

  public Vector getEntryLabels() {
    Vector labels = new Vector();
    Enumeration entries = getEntryAtoms().elements();
    while (entries.hasMoreElements()) {
      labels.addElement(((EntryAtom)entries.nextElement()).getLabel());
    }
    return labels;
  }

  public void setTitle(java.lang.String title) {
    this.title = title;
  }

  public void setPrompt(java.lang.String prompt) {
    this.prompt = prompt;
  }

  public void setInputMethod(java.lang.String inputMethod) {
    this.inputMethod = inputMethod;
  }

  /**
   * Each element becomes a new EntryAtom bound to this action, and non-String elements get no
   * label. The list then replaces entryAtoms and the defaults are applied again.
   */
  public void setValidInputs(java.util.Vector validInputs) {
    // Legacy conversion: wraps old plain inputs into entry atoms.
    Vector entryAtomList = new Vector();
    int inputsSize = validInputs.size();
    for (int i = 0; i < inputsSize; i++) {
      EntryAtom ea = new EntryAtom();
      ea.setAction(this);
      if (validInputs.elementAt(i) instanceof String) {
        ea.setLabel((String)validInputs.elementAt(i));
      }
      entryAtomList.addElement(ea);
    }
    this.setEntryAtoms(entryAtomList);
    setAnyConversionDefaults();
  }

  /**
   * Does nothing while entryAtoms is null.
   */
  public void setAnyConversionDefaults(){
    if (entryAtoms == null) {
      return;
    }
      
      
      //
      // Strip the quotes from the stored value, then apply each
      // comma-separated entry as a default, following the order
      // of the entryAtoms.
      //   
      char[] chars = value.toCharArray();
      Vector vchars = new Vector();
      // Every double quote is removed, including quotes inside a value, so a comma within a quoted
      // value still splits it.
      for (int z = 0; z < chars.length; z++) {
        if(chars[z] != '"') {
          vchars.addElement(new Character(chars[z]));
        }
      }
      char newchars[] = new char[vchars.size()];
      for (int w = 0; w < vchars.size(); w++) {
        newchars[w] = ((Character)vchars.elementAt(w)).charValue();
      }
      String s = new String(newchars);
      
      
      StringSplitter tok = new StringSplitter(s, ",");
      // Tokens beyond the number of entry atoms are ignored.
      for (int b = 0; tok.hasMoreTokens() && b < entryAtoms.size(); b++) {
        String next = tok.nextToken();
        if (next == null || "".equals(next)) {
          continue;
        } else {
          // This is for a text field which doesn't have to match an original value
          if (getApparentInputMethod().equals(TEXTFIELD) || getApparentInputMethod().equals(OLD_TEXTFIELD)) {
            ((EntryAtom)entryAtoms.elementAt(b)).setDefaultValue(next);
            continue;
          } else {
            // Other methods match by label, not position: with labels Green, Blue, Red and value
            // "Red","Blue", the Red and Blue atoms are marked selected. Selections already set are
            // not cleared.
            for (int d = 0; d < entryAtoms.size(); d++) {
              if (next.equals(((EntryAtom)entryAtoms.elementAt(d)).getLabel())) {
                ((EntryAtom)entryAtoms.elementAt(d)).setDefaultSelected(true);
                break;
              }
            }
          }
        }
      }
  }

  public void setVariableName(java.lang.String variableName) {
    this.variableName = variableName;
  }

  public void setValue(java.lang.String value) {
    this.value = value;
    // Defaults are applied only when atoms exist; entryAtoms must not be null here.
    if ((entryAtoms.size())>0){
      setAnyConversionDefaults();
    }
  }

  public String getVisualNameSelf() {
    String strVisualName = getTitle();
    // A blank or whitespace-only title shows NONE_YET.
    if (strVisualName == null || strVisualName.trim().equals("")) {
      strVisualName = NONE_YET;
    }
    return DESCRIPTION + ": " + strVisualName;
  }

  public static boolean canBeDisplayed() {
	  return PermissionChecker.hasPermission(permissionKey);
  }

  public static boolean canBePreAction() {
    return true;
  }

  public static boolean canBePostAction() {
    return true;
  }
  public String[] getExternalizedProperties() {
    return new String[] {
      "imagePath",
      "imageName",
      "title",
      "prompt",
      "entryAtoms",
      "help"
    };
  }
  public boolean hasInstallPermissions() {
    return PermissionChecker.hasPermission(permissionKey);
  }

  public String getInstallPanelClassName() {
    return "com.zerog.ia.installer.installpanels.CreateDialogPanel";
  }

  public String[] getValuesFromVariable() {
    // The name is wrapped in dollars and resolved by substitution, and an empty result returns
    // null.
    String theResult = InstallPiece.variableSubstitutor.substitute("$"+getVariableName()+"$" );
    if(theResult.equals("")) {
      return null;
    } else {
      return parseValues(theResult);
    }
  }

  private String[] parseValues(String resVar) {
    // StringTokenizer merges consecutive commas, so an unquoted empty item between two commas
    // produces no entry.
    Enumeration t = new StringTokenizer(resVar, ",");
    Vector strings = new Vector(entryAtoms.size());
    while(t.hasMoreElements()){
      String s = "";
      while (true){
        // Tokens are joined again until the piece ends with a quote, which keeps a quoted value
        // whole: "a,b","c" splits into "a and b", which rejoin as "a,b", then "c".
        s = s + (s.length() == 0 ? "" : ",") + t.nextElement();
        if (!s.trim().endsWith("\"") && t.hasMoreElements() == true ){}
        else break;
      }
      // Each joined piece is trimmed and passed to EntryAtom.stripQuotes before it is stored.
      strings.addElement(EntryAtom.stripQuotes(s.trim()));
    }
    String[] strArray = new String[strings.size()];
    strings.copyInto(strArray);
    return strArray;
  }

  public void setEntryAtoms(Vector entryAtoms) {
    // Stores the vector reference itself, so later changes to the caller's vector are seen here.
    this.entryAtoms = entryAtoms;
  }

  public Vector getEntryAtoms() {
    return entryAtoms;
  }

  public EntryAtom[] getEntryAtomArray() {
    EntryAtom[] entryAtomArray = new EntryAtom[entryAtoms.size()];
    entryAtoms.copyInto(entryAtomArray);
    return entryAtomArray;
  }

  /**
   * Operation 0 resets the reference ID of each entry atom, and any other value releases it; each
   * element must be a ScriptObject.
   */
  public void updateReferenceIDs(int operation) {
    super.updateReferenceIDs(operation);
    if (entryAtoms != null) {
      Enumeration e = entryAtoms.elements();
      while (e.hasMoreElements()) {
        ScriptObject eao = (ScriptObject)e.nextElement();
        if (operation == 0) {
          eao.resetReferenceID();
        } else {
          eao.releaseReferenceID();
        }
      }
    }
  }

  public void setVariables(Vector values) {
    // The count is stored first so that getReplayVariables matches these values. The values hold
    // one entry per atom: a String for text fields and a Boolean for on/off controls.
    variableCount = values.size();
    setCombinedVariable(values);
    setIndexedVariables(values);
    if (isOnOffInputMethod()) {
      setBooleanVariables(values);
    }
  }

  /**
   * Each value is quoted and the values are joined with commas; a false Boolean or any other type
   * gives "". With [true, false, true] and labels A, B, C the result is "A","","C". Looking up a
   * label by index needs at least as many labels as values.
   */
  private void setCombinedVariable(Vector values) {
    // Set the variable
    Vector labels = getEntryLabels();
    String theValue = "";
    for (int i = 0; i < values.size(); i++) {
      String val = "";
      Object candidate = values.elementAt(i);
      if (candidate instanceof String) {
        // It's a text field, so take the whole string
        val = (String)candidate;
      } else if (candidate instanceof Boolean && ((Boolean)candidate).booleanValue()) {
        // It's not a text field, so take the label
        val = (String)labels.elementAt(i);
      }
      theValue += "\""+val+"\"";
      if (i != values.size() - 1) {
        theValue += ",";
      }
    }
    VariableManager.getInstance().setVariable(getVariableName(), theValue);
  }

  /**
   * Uses the same rules as the combined variable, under 1-based names: R_1=A, R_2 empty, R_3=C.
   */
  private void setIndexedVariables(Vector values) {
    // Set the variable
    Vector labels = getEntryLabels();
    for (int i = 0; i < values.size(); i++) {
      String theValue = "";
      Object candidate = values.elementAt(i);
      if (candidate instanceof String) {
        // It's a text field, so take the whole string
        theValue = (String)candidate;
      } else if (candidate instanceof Boolean && ((Boolean)candidate).booleanValue()) {
        // It's not a text field, so take the label
        theValue = (String)labels.elementAt(i);
      }
      VariableManager.getInstance().setVariable(getVariableName()+"_"+(i+1), theValue);
    }
  }

  /**
   * A true Boolean gives 1 and a false one gives 0, while a String gives an empty value; for
   * example R_BOOLEAN_1=1 and R_BOOLEAN_2=0.
   */
  private void setBooleanVariables(Vector values) {
    String theValue;
    for (int i = 0; i < values.size(); i++) {
      theValue = "";
      Object candidate = values.elementAt(i);
      if (candidate instanceof Boolean && ((Boolean)candidate).booleanValue()) {
        theValue = "1"; // Boolean is true
      } else if (candidate instanceof Boolean && !((Boolean)candidate).booleanValue()) {
        theValue = "0"; // Boolean is false
      }
      VariableManager.getInstance().setVariable(getVariableName()+"_BOOLEAN_"+(i+1), theValue);
    }
  }

  public static boolean canBePreUninstallAction() {
    return true;
  }

  public static boolean canBePostUninstallAction() {
    return true;
  }

  public boolean addsRuntimeClasses() {
    return false;
  }

  /**
   * @return Color
   */
  public Color getControlsBackgroundColor() {
    return controlsBackgroundColor;
  }

  /**
   * Sets the controlsBackgroundColor.
   * @param controlsBackgroundColor The controlsBackgroundColor to set
   */
  public void setControlsBackgroundColor(Color controlsBackgroundColor) {
    this.controlsBackgroundColor = controlsBackgroundColor;
  }

  /**
   * @return Color
   */
  public Color getControlsFontColor() {
    return controlsFontColor;
  }

  /**
   * Sets the controlsFontColor.
   * @param controlsFontColor The controlsFontColor to set
   */
  public void setControlsFontColor(Color controlsFontColor) {
    this.controlsFontColor = controlsFontColor;
  }

  /**
   * @return boolean
   */
  public boolean isUseDefaultControlsBackgroundColor() {
    return useDefaultControlsBackgroundColor;
  }

  /**
   * Sets the useDefaultControlsBackgroundColor.
   * @param useDefaultControlsBackgroundColor The useDefaultControlsBackgroundColor to set
   */
  public void setUseDefaultControlsBackgroundColor(boolean useDefaultControlsBackgroundColor) {
    this.useDefaultControlsBackgroundColor = useDefaultControlsBackgroundColor;
  }

  /**
   * @return boolean
   */
  public boolean isUseDefaultControlsFontColor() {
    return useDefaultControlsFontColor;
  }

  /**
   * Sets the useDefaultControlsFontColor.
   * @param useDefaultControlsFontColor The useDefaultControlsFontColor to set
   */
  public void setUseDefaultControlsFontColor(boolean useDefaultControlsFontColor) {
    this.useDefaultControlsFontColor = useDefaultControlsFontColor;
  }

  /**
   * @return Font
   */
  public Font getControlsFont() {
    return controlsFont;
  }

  /**
   * Sets the controlsFont.
   * @param controlsFont The controlsFont to set
   */
  public void setControlsFont(Font controlsFont) {
    this.controlsFont = controlsFont;
  }

  /**
   * @return boolean
   */
  public boolean isLabelsBeside() {
    return labelsBeside;
  }

  /**
   * Sets the labelsBeside.
   * @param labelsBeside The labelsBeside to set
   */
  public void setLabelsBeside(boolean labelsBeside) {
    this.labelsBeside = labelsBeside;
  }

  /**
   * @return boolean
   */
  public boolean isUseDefaultControlsFontSettings() {
    return useDefaultControlsFontSettings;
  }

  /**
   * Sets the useDefaultControlsFontSettings.
   * @param useDefaultControlsFontSettings The useDefaultControlsFontSettings to set
   */
  public void setUseDefaultControlsFontSettings(boolean useDefaultControlsFontSettings) {
    this.useDefaultControlsFontSettings = useDefaultControlsFontSettings;
  }

  /**
   * @return Font
   */
  public Font getLabelsFont() {
    return labelsFont;
  }

  /**
   * Sets the labelsFont.
   * @param labelsFont The labelsFont to set
   */
  public void setLabelsFont(Font labelsFont) {
    this.labelsFont = labelsFont;
  }

  /**
   * @return Color
   */
  public Color getLabelsFontColor() {
    return labelsFontColor;
  }

  /**
   * Sets the labelsFontColor.
   * @param labelsFontColor The labelsFontColor to set
   */
  public void setLabelsFontColor(Color labelsFontColor) {
    this.labelsFontColor = labelsFontColor;
  }

  /**
   * @return boolean
   */
  public boolean isUseDefaultLabelsFontColor() {
    return useDefaultLabelsFontColor;
  }

  /**
   * Sets the useDefaultLabelsFontColor.
   * @param useDefaultLabelsFontColor The useDefaultLabelsFontColor to set
   */
  public void setUseDefaultLabelsFontColor(boolean useDefaultLabelsFontColor) {
    this.useDefaultLabelsFontColor = useDefaultLabelsFontColor;
  }

  /**
   * @return boolean
   */
  public boolean isUseDefaultLabelsFontSettings() {
    return useDefaultLabelsFontSettings;
  }

  /**
   * Sets the useDefaultLabelsFontSettings.
   * @param useDefaultLabelsFontSettings The useDefaultLabelsFontSettings to set
   */
  public void setUseDefaultLabelsFontSettings(boolean useDefaultLabelsFontSettings) {
    this.useDefaultLabelsFontSettings = useDefaultLabelsFontSettings;
  }
  
  /**
   * @see InstallPiece#isVariablePresentInInstallPiece(String, boolean, boolean, boolean,String)
   * CreateDialog also searches its entry atoms and result variable name,
   * which regular actions do not have.
   */

  public boolean isVariablePresentInInstallPiece(String possibleVariable, boolean ignoreCase, boolean approximateMatch, boolean isHealthyVariable, String varOperator) {
    // The search runs only at design time; at run time the result is false.
    if (Beans.isDesignTime()) {
      int index=0;
      // A name that already contains a dollar sign is rejected at once.
      if (possibleVariable.indexOf("$") > -1) {
        return false;
      }
      // Unless the match is approximate, the name is wrapped in dollars, and it is upper-cased
      // when case is ignored; FOO, exact and case-ignoring, becomes $FOO$.
      String hackCompare = possibleVariable;
      if (!hackCompare.startsWith("$") && !approximateMatch) {
        hackCompare = "$" + hackCompare;
      }
      if (!hackCompare.endsWith("$") && !approximateMatch) {
        hackCompare += "$";
      }
      if (ignoreCase) {
        hackCompare = hackCompare.toUpperCase();
      }

      // The inherited search runs first, and its result is combined with this one at the end.
      boolean superResult = super.isVariablePresentInInstallPiece(possibleVariable, ignoreCase, approximateMatch, isHealthyVariable, varOperator);

      EntryAtom[] entryAtoms = getEntryAtomArray();
      Object toCheck;
      ArrayList checkList = new ArrayList();
      // The candidates are each atom's label and default value, its default string when that is
      // not blank and differs from the default value, and the boolean variable field when the atom
      // is flagged for one; the result name is added after all atoms.
      for (int i=0; i<entryAtoms.length; i++) {
        EntryAtom ea = entryAtoms[i];
        checkList.add(ea.getLabel());
        checkList.add(ea.getDefaultValue());
        if (ea.getDefaultString() != null && !ea.getDefaultString().trim().equals("") && !ea.getDefaultString().equals(ea.getDefaultValue())) {
          checkList.add(ea.getDefaultString());
        }
        if (ea.getIsBooleanWithVariable()) {
          checkList.add(ea.getBooleanVariableField());
        }
      }
      checkList.add(getVariableName());

      for (Iterator iter = checkList.iterator(); iter != null && iter.hasNext(); ) {
        toCheck = iter.next();
        // Non-String entries, including nulls, are skipped.
        if (toCheck instanceof String) {
          String checkMe = (String) toCheck;
          // Each candidate gets the same dollar wrapping; the label Install to $FOO$ becomes
          // $Install to $FOO$, since it already ends with a dollar.
          if (!checkMe.startsWith("$") && !approximateMatch) {
            checkMe = "$" + checkMe;
          }
          if (!checkMe.endsWith("$") && !approximateMatch) {
            checkMe += "$";
          }
          // The four branches differ only in upper-casing. Every branch tests containment with
          // indexOf, so exact mode also matches $FOO$ inside longer text, and the stored reference
          // is the wrapped, possibly upper-cased candidate.
          if (approximateMatch && ignoreCase) {
            checkMe = checkMe.toUpperCase();
            index = checkMe.indexOf(hackCompare);
            if (index >= 0) {
              getVariableReferencesOfPiece().add(checkMe);
            }
          } else if (approximateMatch && !ignoreCase) {
            index = checkMe.indexOf(hackCompare);
            if (index >= 0) {
              getVariableReferencesOfPiece().add(checkMe);
            }
          } else if (!approximateMatch && ignoreCase) {
            checkMe = checkMe.toUpperCase();
            index = checkMe.indexOf(hackCompare);
            if (index >= 0) {
              getVariableReferencesOfPiece().add(checkMe);
            }
          } else {
            index = checkMe.indexOf(hackCompare);
            if (index >= 0) {
              getVariableReferencesOfPiece().add(checkMe);
            }
          }
        }
      }
      // Returns true when the inherited search succeeded or the reference list holds any entry.
      if (!superResult && (getVariableReferencesOfPiece() == null || getVariableReferencesOfPiece().size() <= 0)) {
        return false;
      } else {
        return true;
      }
    } else {
      return false;
    }
  }
}
