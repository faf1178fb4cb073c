/*
 * Builds an SWT group that holds one free-text pattern field and five aligned rows, and stores or
 * restores the choices in those rows through the shared Controls.props. Each row has a
 * pattern-element combo, an arrow image, a tag combo and a formatting combo. draw must run before
 * save or read, because both use the widgets that draw creates and these fields are null until
 * then. The type passed to draw sets the group title, the arrow direction and whether the pattern
 * combos are enabled. The type passed to save and read is the prefix of every property key, so a
 * panel restores its own values only when the same string is used for both.
 */
package com.dd.id3t.view;

import com.dd.id3t.controler.Controls;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class PatternFormat {
    
    /**
     * Parent of every widget built in draw; it uses FormLayout, so each child is placed only by
     * the FormData attachments set in the second half of draw.
     */
    private Group grpPatternFormat;
    
    private Label lblTags;
    private Label lblFormating;
    private Label lblPattern;
    private Label lblArrow1;
    private Label lblArrow2;
    private Label lblArrow3;
    private Label lblArrow4;
    private Label lblArrow5;
    
    /**
     * Row i of the pattern column. Like the other combos and the StyledText, it is public, so
     * outside code can read the current selections directly.
     */
    public Combo cbPattern1;
    public Combo cbPattern2;
    public Combo cbPattern3;
    public Combo cbPattern4;
    public Combo cbPattern5;
    public Combo cbTag1;
    public Combo cbTag2;
    public Combo cbTag3;
    public Combo cbTag4;
    public Combo cbTag5;
    public Combo cbFormat1;
    public Combo cbFormat2;
    public Combo cbFormat3;
    public Combo cbFormat4;
    public Combo cbFormat5;
    /**
     * Whole pattern text. read fills it with "<%1%>-<%2%>" when no value is stored for the given
     * type.
     */
    public StyledText tagPatternFormat;
    private Label lblPatternFormat;
    
    /**
     * save stores indexes into these arrays rather than their text, so reordering or inserting
     * entries changes what an already stored index selects on read. Here "none" sits at index 3.
     */
    static final String[] FORMAT_ARRAY = { "UPPER CASE", "lowercase", "Capitalize", "none" };
    /**
     * Indexes 0 to 4 match the tokens <%1%> to <%5%>, and index 5 is "none", so row i defaults to
     * index i-1.
     */
    public static final String[] PATTERN_ARRAY = { "<%1%>", "<%2%>", "<%3%>", "<%4%>", "<%5%>", "none" };
    /**
     * Fourteen entries with "none" last at index 13, which is the default index of every tag
     * combo.
     */
    static final String[] TAG_ARRAY    = { "Album", "Album Artist", "Artist", "BPM", "Comment", "Composer", "Key", "Label", "Remixer", "Tempo", "Title", "Track", "Year", "none" };
    
    //----------------------------------
    // draw
    //----------------------------------
    public void draw(Composite compositeMassTag, String type) {
        // The match ignores case: "tag" gives arrowR.png and any other value, including "rename",
        // gives arrowL.png. A null type throws NullPointerException here, before any widget
        // exists.
        String arrowType = (type.equalsIgnoreCase("tag")) ? "arrowR.png" : "arrowL.png";
        
        grpPatternFormat = new Group(compositeMassTag, SWT.NONE);
        // Only "rename" (any case) gives the filename title; every other type, "tag" included,
        // gets "Tags generator".
        if (type.equalsIgnoreCase("rename")) {
            grpPatternFormat.setText("Filename generator");
        } else {
            grpPatternFormat.setText("Tags generator");
        }
        grpPatternFormat.setLayout(new FormLayout());
        
        tagPatternFormat = new StyledText(grpPatternFormat, SWT.BORDER);
        Main.setDropSupport(tagPatternFormat);
        lblPatternFormat = new Label(grpPatternFormat, SWT.NONE);
        lblPatternFormat.setText("Filename pattern");
        lblTags = new Label(grpPatternFormat, SWT.NONE);
        lblTags.setText("Tags:");
        lblFormating = new Label(grpPatternFormat, SWT.NONE);
        lblFormating.setText("Formating:");
        lblPattern = new Label(grpPatternFormat, SWT.NONE);
        lblPattern.setText("Pattern element:");
        // One Image is shared by all five arrow labels. ImageDescriptor.createFromFile resolves
        // the file name relative to the PatternFormat class, so the PNG must sit beside it on the
        // classpath.
        Image image = ImageDescriptor.createFromFile(PatternFormat.class, arrowType).createImage(compositeMassTag.getDisplay());        
        lblArrow1 = new Label(grpPatternFormat, SWT.NONE);
        lblArrow1.setImage(image);
        lblArrow2 = new Label(grpPatternFormat, SWT.NONE);
        lblArrow2.setImage(image);
        lblArrow3 = new Label(grpPatternFormat, SWT.NONE);
        lblArrow3.setImage(image);
        lblArrow4 = new Label(grpPatternFormat, SWT.NONE);
        lblArrow4.setImage(image);
        lblArrow5 = new Label(grpPatternFormat, SWT.NONE);
        lblArrow5.setImage(image);
        
        
        // Read-only combos let the user pick only list entries, and on a read-only Combo, setText
        // selects the item whose text matches rather than typing free text.
        cbPattern1 = new Combo(grpPatternFormat, SWT.DROP_DOWN | SWT.READ_ONLY);
        cbPattern2 = new Combo(grpPatternFormat, SWT.DROP_DOWN | SWT.READ_ONLY);
        cbPattern3 = new Combo(grpPatternFormat, SWT.DROP_DOWN | SWT.READ_ONLY);
        cbPattern4 = new Combo(grpPatternFormat, SWT.DROP_DOWN | SWT.READ_ONLY);
        cbPattern5 = new Combo(grpPatternFormat, SWT.DROP_DOWN | SWT.READ_ONLY);
        cbPattern1.setItems(PATTERN_ARRAY);
        cbPattern2.setItems(PATTERN_ARRAY);
        cbPattern3.setItems(PATTERN_ARRAY);
        cbPattern4.setItems(PATTERN_ARRAY);
        cbPattern5.setItems(PATTERN_ARRAY);
        // Default mapping is row 1 to <%1%> through row 5 to <%5%>, which is indexes 0 to 4 of
        // PATTERN_ARRAY.
        cbPattern1.setText("<%1%>");
        cbPattern2.setText("<%2%>");
        cbPattern3.setText("<%3%>");
        cbPattern4.setText("<%4%>");
        cbPattern5.setText("<%5%>");
        
        // In rename mode the user cannot change these five combos, so they keep the defaults set
        // above. read can still select stored indexes in them, and save still writes them.
        if (type.equalsIgnoreCase("rename")) {
            cbPattern1.setEnabled(false);
            cbPattern2.setEnabled(false);
            cbPattern3.setEnabled(false);
            cbPattern4.setEnabled(false);
            cbPattern5.setEnabled(false);
        }
        
        // Each tag combo starts on "none", index 13; read replaces that only when a key for the
        // row exists.
        cbTag1 = new Combo(grpPatternFormat, SWT.DROP_DOWN | SWT.READ_ONLY);
        cbTag1.setLayoutData(new FormData());
        cbTag1.setItems(TAG_ARRAY);
        cbTag1.setText("none");
        cbTag2 = new Combo(grpPatternFormat, SWT.DROP_DOWN | SWT.READ_ONLY);
        cbTag2.setItems(TAG_ARRAY);
        cbTag2.setText("none");
        cbTag3 = new Combo(grpPatternFormat, SWT.DROP_DOWN | SWT.READ_ONLY);
        cbTag3.setItems(TAG_ARRAY);
        cbTag3.setText("none");
        cbTag4 = new Combo(grpPatternFormat, SWT.DROP_DOWN | SWT.READ_ONLY);
        cbTag4.setItems(TAG_ARRAY);
        cbTag4.setText("none");
        cbTag5 = new Combo(grpPatternFormat, SWT.DROP_DOWN | SWT.READ_ONLY);
        cbTag5.setItems(TAG_ARRAY);
        cbTag5.setText("none");
        
        // Each format combo starts on "none", index 3 of FORMAT_ARRAY.
        cbFormat1 = new Combo(grpPatternFormat, SWT.DROP_DOWN | SWT.READ_ONLY);
        cbFormat1.setLayoutData(new FormData());
        cbFormat1.setItems(FORMAT_ARRAY);
        cbFormat1.setText("none");
        cbFormat2 = new Combo(grpPatternFormat, SWT.DROP_DOWN | SWT.READ_ONLY);
        cbFormat2.setItems(FORMAT_ARRAY);
        cbFormat2.setText("none");
        cbFormat3 = new Combo(grpPatternFormat, SWT.DROP_DOWN | SWT.READ_ONLY);
        cbFormat3.setItems(FORMAT_ARRAY);
        cbFormat3.setText("none");
        cbFormat4 = new Combo(grpPatternFormat, SWT.DROP_DOWN | SWT.READ_ONLY);
        cbFormat4.setItems(FORMAT_ARRAY);
        cbFormat4.setText("none");
        cbFormat5 = new Combo(grpPatternFormat, SWT.DROP_DOWN | SWT.READ_ONLY);
        cbFormat5.setItems(FORMAT_ARRAY);
        cbFormat5.setText("none");
        // <<END widgets instantiation and configuration            
        
        
        // ==== layout formatting ===============================================================================================
        FormData fd_grpPatternFormat = new FormData();
        // These attachments take effect only when compositeMassTag uses FormLayout. The group
        // spans the parent's width less 10 px on each side and runs from 45% of its height plus 20
        // px down to 90% of it.
        fd_grpPatternFormat.left = new FormAttachment(0, 10);
        fd_grpPatternFormat.right = new FormAttachment(100, -10);
        fd_grpPatternFormat.top = new FormAttachment(45, 20);
        fd_grpPatternFormat.bottom = new FormAttachment(90, 0);
        grpPatternFormat.setLayoutData(fd_grpPatternFormat);
        
        
        FormData fd_tagPatternFormat = new FormData();
        fd_tagPatternFormat.right = new FormAttachment(100, -10);
        // The field spans the group's width less 10 px margins. Its 30 px top offset leaves room
        // for the caption placed above it.
        fd_tagPatternFormat.top = new FormAttachment(0, 30);
        fd_tagPatternFormat.left = new FormAttachment(0, 10);
        tagPatternFormat.setLayoutData(fd_tagPatternFormat);
        
        FormData fd_lblPatternFormat = new FormData();
        // The caption's bottom is tied 3 px above the field's top, so the caption moves with the
        // field.
        fd_lblPatternFormat.bottom = new FormAttachment(tagPatternFormat, -3, SWT.TOP);
        fd_lblPatternFormat.left = new FormAttachment(0, 10);
        lblPatternFormat.setLayoutData(fd_lblPatternFormat);
        
        FormData fd_cbPattern1 = new FormData();
        // Row 1 starts 40 px below the pattern field, which leaves space for the column headings.
        // Its right edge sits 80 px past the field's left edge, which fixes the combo width at 80
        // px.
        fd_cbPattern1.top = new FormAttachment(tagPatternFormat, 40);
        fd_cbPattern1.left = new FormAttachment(tagPatternFormat, 0, SWT.LEFT);
        fd_cbPattern1.right = new FormAttachment(tagPatternFormat, 80, SWT.LEFT);
        cbPattern1.setLayoutData(fd_cbPattern1);
        
        FormData fd_cbPattern2 = new FormData();
        // Each later row hangs 8 px below the one above it, so moving or resizing row 1 shifts the
        // whole column.
        fd_cbPattern2.top = new FormAttachment(cbPattern1, 8);
        fd_cbPattern2.left = new FormAttachment(tagPatternFormat, 0, SWT.LEFT);
        fd_cbPattern2.right = new FormAttachment(tagPatternFormat, 80, SWT.LEFT);
        cbPattern2.setLayoutData(fd_cbPattern2);
        
        FormData fd_cbPattern3 = new FormData();
        fd_cbPattern3.top = new FormAttachment(cbPattern2, 8);
        fd_cbPattern3.left = new FormAttachment(tagPatternFormat, 0, SWT.LEFT);
        fd_cbPattern3.right = new FormAttachment(tagPatternFormat, 80, SWT.LEFT);
        cbPattern3.setLayoutData(fd_cbPattern3);
        
        FormData fd_cbPattern4 = new FormData();
        fd_cbPattern4.top = new FormAttachment(cbPattern3, 8);
        fd_cbPattern4.left = new FormAttachment(tagPatternFormat, 0, SWT.LEFT);
        fd_cbPattern4.right = new FormAttachment(tagPatternFormat, 80, SWT.LEFT);
        cbPattern4.setLayoutData(fd_cbPattern4);
        
        FormData fd_cbPattern5 = new FormData();
        fd_cbPattern5.top = new FormAttachment(cbPattern4, 8);
        fd_cbPattern5.left = new FormAttachment(tagPatternFormat, 0, SWT.LEFT);
        fd_cbPattern5.right = new FormAttachment(tagPatternFormat, 80, SWT.LEFT);
        cbPattern5.setLayoutData(fd_cbPattern5);
        
        FormData fd_lblPattern = new FormData();
        // Heading sits 6 px above the first pattern combo and shares its left edge.
        fd_lblPattern.bottom = new FormAttachment(cbPattern1, -6, SWT.TOP);
        fd_lblPattern.left = new FormAttachment(cbPattern1, 0, SWT.LEFT);
        lblPattern.setLayoutData(fd_lblPattern);
        
        
        FormData fd_lblArrow1 = new FormData();
        // Each arrow is centred vertically on its own pattern combo and placed 20 px to its right,
        // so the tag column's horizontal position depends on the pattern column's width.
        fd_lblArrow1.top = new FormAttachment(cbPattern1, 0, SWT.CENTER);
        fd_lblArrow1.left = new FormAttachment(cbPattern1, 20);
        lblArrow1.setLayoutData(fd_lblArrow1);
        FormData fd_lblArrow2 = new FormData();
        fd_lblArrow2.top = new FormAttachment(cbPattern2, 0, SWT.CENTER);
        fd_lblArrow2.left = new FormAttachment(cbPattern2, 20);
        lblArrow2.setLayoutData(fd_lblArrow2);
        FormData fd_lblArrow3 = new FormData();
        fd_lblArrow3.top = new FormAttachment(cbPattern3, 0, SWT.CENTER);
        fd_lblArrow3.left = new FormAttachment(cbPattern3, 20);
        lblArrow3.setLayoutData(fd_lblArrow3);
        FormData fd_lblArrow4 = new FormData();
        fd_lblArrow4.top = new FormAttachment(cbPattern4, 0, SWT.CENTER);
        fd_lblArrow4.left = new FormAttachment(cbPattern4, 20);
        lblArrow4.setLayoutData(fd_lblArrow4);
        FormData fd_lblArrow5 = new FormData();
        fd_lblArrow5.top = new FormAttachment(cbPattern5, 0, SWT.CENTER);
        fd_lblArrow5.left = new FormAttachment(cbPattern5, 20);
        lblArrow5.setLayoutData(fd_lblArrow5);
        
        
        FormData fd_cbTag1 = new FormData();
        // Tag row 1 repeats the 40 px offset below the pattern field instead of attaching to
        // pattern row 1, so the columns stay level only while both use the same offsets. The left
        // edge is the arrow's right edge plus 10 px and the right edge is plus 140 px, which gives
        // a 130 px combo.
        fd_cbTag1.top = new FormAttachment(tagPatternFormat, 40);
        fd_cbTag1.left = new FormAttachment(lblArrow1, 10);
        fd_cbTag1.right = new FormAttachment(lblArrow1, 140);
        cbTag1.setLayoutData(fd_cbTag1);
        FormData fd_cbTag2 = new FormData();
        // Same 8 px stacking as the pattern column, with each row's horizontal place taken from
        // its own arrow.
        fd_cbTag2.top = new FormAttachment(cbTag1, 8);
        fd_cbTag2.left = new FormAttachment(lblArrow2, 10);
        fd_cbTag2.right = new FormAttachment(lblArrow2, 140);
        cbTag2.setLayoutData(fd_cbTag2);
        FormData fd_cbTag3 = new FormData();
        fd_cbTag3.top = new FormAttachment(cbTag2, 8);
        fd_cbTag3.left = new FormAttachment(lblArrow3, 10);
        fd_cbTag3.right = new FormAttachment(lblArrow3, 140);
        cbTag3.setLayoutData(fd_cbTag3);
        FormData fd_cbTag4 = new FormData();
        fd_cbTag4.top = new FormAttachment(cbTag3, 8);
        fd_cbTag4.left = new FormAttachment(lblArrow4, 10);
        fd_cbTag4.right = new FormAttachment(lblArrow4, 140);
        cbTag4.setLayoutData(fd_cbTag4);
        FormData fd_cbTag5 = new FormData();
        fd_cbTag5.top = new FormAttachment(cbTag4, 8);
        fd_cbTag5.left = new FormAttachment(lblArrow5, 10);
        fd_cbTag5.right = new FormAttachment(lblArrow5, 140);
        cbTag5.setLayoutData(fd_cbTag5);
        
        FormData fd_lblTags = new FormData();
        // Heading sits 6 px above the first tag combo and shares its left edge.
        fd_lblTags.bottom = new FormAttachment(cbTag1, -6, SWT.TOP);
        fd_lblTags.left = new FormAttachment(cbTag1, 0, SWT.LEFT);
        lblTags.setLayoutData(fd_lblTags);
        
        
        FormData fd_cbFormat1 = new FormData();
        fd_cbFormat1.top = new FormAttachment(tagPatternFormat, 40);
        // Each format combo starts 30 px to the right of the tag combo in its row, and row 1 again
        // repeats the 40 px offset below the pattern field.
        fd_cbFormat1.left = new FormAttachment(cbTag1, 30);
        fd_cbFormat1.right = new FormAttachment(cbFormat1, 110, SWT.LEFT);
        cbFormat1.setLayoutData(fd_cbFormat1);
        FormData fd_cbFormat2 = new FormData();
        fd_cbFormat2.top = new FormAttachment(cbFormat1, 8);
        fd_cbFormat2.left = new FormAttachment(cbTag2, 30);
        fd_cbFormat2.right = new FormAttachment(cbFormat2, 110, SWT.LEFT);
        cbFormat2.setLayoutData(fd_cbFormat2);
        FormData fd_cbFormat3 = new FormData();
        fd_cbFormat3.top = new FormAttachment(cbFormat2, 8);
        fd_cbFormat3.left = new FormAttachment(cbTag3, 30);
        fd_cbFormat3.right = new FormAttachment(cbFormat3, 110, SWT.LEFT);
        cbFormat3.setLayoutData(fd_cbFormat3);
        FormData fd_cbFormat4 = new FormData();
        fd_cbFormat4.top = new FormAttachment(cbFormat3, 8);
        fd_cbFormat4.left = new FormAttachment(cbTag4, 30);
        fd_cbFormat4.right = new FormAttachment(cbFormat4, 110, SWT.LEFT);
        cbFormat4.setLayoutData(fd_cbFormat4);
        FormData fd_cbFormat5 = new FormData();
        fd_cbFormat5.top = new FormAttachment(cbFormat4, 8);
        fd_cbFormat5.left = new FormAttachment(cbTag5, 30);
        fd_cbFormat5.right = new FormAttachment(cbFormat5, 110, SWT.LEFT);
        cbFormat5.setLayoutData(fd_cbFormat5);
        
        FormData fd_lblFormating = new FormData();
        // Heading sits 6 px above the first format combo and shares its left edge.
        fd_lblFormating.bottom = new FormAttachment(cbFormat1, -6, SWT.TOP);
        fd_lblFormating.left = new FormAttachment(cbFormat1, 0, SWT.LEFT);
        lblFormating.setLayoutData(fd_lblFormating);
        // <<END layout formatting        
    }
    
    //----------------------------------
    // save
    //----------------------------------
    public void save(String type) {
        // save writes sixteen keys, each built as type plus a suffix. For type "rename" they are
        // "renamePattern", "renameFormat1" and so on up to "renameTag5". It only updates the
        // in-memory Controls.props and writes nothing to storage.
        Controls.props.setProperty(type + "Pattern",  tagPatternFormat.getText());
        
        // getSelectionIndex returns -1 when nothing is selected, so "-1" can be stored. Values are
        // positions in the arrays above, not item text.
        Controls.props.setProperty(type + "Format1",  Integer.toString(cbFormat1.getSelectionIndex()));
        Controls.props.setProperty(type + "Format2",  Integer.toString(cbFormat2.getSelectionIndex()));
        Controls.props.setProperty(type + "Format3",  Integer.toString(cbFormat3.getSelectionIndex()));
        Controls.props.setProperty(type + "Format4",  Integer.toString(cbFormat4.getSelectionIndex()));
        Controls.props.setProperty(type + "Format5",  Integer.toString(cbFormat5.getSelectionIndex()));
        
        // In rename mode these are the untouched defaults, or whatever read selected, giving "0"
        // to "4" for rows 1 to 5.
        Controls.props.setProperty(type + "Pattern1", Integer.toString(cbPattern1.getSelectionIndex()));
        Controls.props.setProperty(type + "Pattern2", Integer.toString(cbPattern2.getSelectionIndex()));
        Controls.props.setProperty(type + "Pattern3", Integer.toString(cbPattern3.getSelectionIndex()));
        Controls.props.setProperty(type + "Pattern4", Integer.toString(cbPattern4.getSelectionIndex()));
        Controls.props.setProperty(type + "Pattern5", Integer.toString(cbPattern5.getSelectionIndex()));
        
        Controls.props.setProperty(type + "Tag1",     Integer.toString(cbTag1.getSelectionIndex()));
        Controls.props.setProperty(type + "Tag2",     Integer.toString(cbTag2.getSelectionIndex()));
        Controls.props.setProperty(type + "Tag3",     Integer.toString(cbTag3.getSelectionIndex()));
        Controls.props.setProperty(type + "Tag4",     Integer.toString(cbTag4.getSelectionIndex()));
        Controls.props.setProperty(type + "Tag5",     Integer.toString(cbTag5.getSelectionIndex()));
    }
    
    
    /**
     * A missing key leaves its widget as draw set it, except for the pattern text, which gets a
     * default. A stored value that is not an integer makes Integer.parseInt throw
     * NumberFormatException, and the remaining keys are then not applied.
     */
    public void read(String type) {
        // Only the pattern text falls back to a value when its key is missing: "<%1%>-<%2%>",
        // which combines pattern elements 1 and 2 with a hyphen.
        if (  Controls.props.containsKey(type + "Pattern"))
            tagPatternFormat.setText( Controls.props.getProperty(type + "Pattern"));
        else
            tagPatternFormat.setText("<%1%>-<%2%>");
        
        // Combo.select ignores indexes out of range, so a stored "-1" or a number past the list
        // leaves the "none" default. For example, a stored "0" selects "UPPER CASE".
        if (  Controls.props.containsKey(type + "Format1"))
            cbFormat1.select( Integer.parseInt( Controls.props.getProperty(type + "Format1")));
        if (  Controls.props.containsKey(type + "Format2"))
            cbFormat2.select( Integer.parseInt( Controls.props.getProperty(type + "Format2")));
        if (  Controls.props.containsKey(type + "Format3"))
            cbFormat3.select( Integer.parseInt( Controls.props.getProperty(type + "Format3")));
        if (  Controls.props.containsKey(type + "Format4"))
            cbFormat4.select( Integer.parseInt( Controls.props.getProperty(type + "Format4")));
        if (  Controls.props.containsKey(type + "Format5"))
            cbFormat5.select( Integer.parseInt( Controls.props.getProperty(type + "Format5")));
        
        // A stored "5" selects "none" in PATTERN_ARRAY. An index above 5 is ignored and the row
        // keeps its default token.
        if (  Controls.props.containsKey(type + "Pattern1"))
            cbPattern1.select( Integer.parseInt( Controls.props.getProperty(type + "Pattern1")));
        if (  Controls.props.containsKey(type + "Pattern2"))
            cbPattern2.select( Integer.parseInt( Controls.props.getProperty(type + "Pattern2")));
        if (  Controls.props.containsKey(type + "Pattern3"))
            cbPattern3.select( Integer.parseInt( Controls.props.getProperty(type + "Pattern3")));
        if (  Controls.props.containsKey(type + "Pattern4"))
            cbPattern4.select( Integer.parseInt( Controls.props.getProperty(type + "Pattern4")));
        if (  Controls.props.containsKey(type + "Pattern5"))
            cbPattern5.select( Integer.parseInt( Controls.props.getProperty(type + "Pattern5")));
        
        // Tag indexes run from 0 for "Album" to 13 for "none". A stored "10", for example, selects
        // "Title".
        if (  Controls.props.containsKey(type + "Tag1"))
            cbTag1.select( Integer.parseInt( Controls.props.getProperty(type + "Tag1")));
        if (  Controls.props.containsKey(type + "Tag2"))
            cbTag2.select( Integer.parseInt( Controls.props.getProperty(type + "Tag2")));
        if (  Controls.props.containsKey(type + "Tag3"))
            cbTag3.select( Integer.parseInt( Controls.props.getProperty(type + "Tag3")));
        if (  Controls.props.containsKey(type + "Tag4"))
            cbTag4.select( Integer.parseInt( Controls.props.getProperty(type + "Tag4")));
        // Row 5 follows the same rule as the other rows; its key is read only if present, and a
        // missing key keeps "none".
        if (  Controls.props.containsKey(type + "Tag5"))
            cbTag5.select( Integer.parseInt( Controls.props.getProperty(type + "Tag5")));
    }
}
