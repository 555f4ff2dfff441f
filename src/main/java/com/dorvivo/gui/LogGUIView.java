package com.dorvivo.gui;

import com.dorvivo.util.ImageManager;
import com.dorvivo.util.PropertyDef;
import com.dorvivo.util.Verbose;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A view of a log in a GUI.
 */
public class LogGUIView
    extends JPanel
    implements ActionListener
{
    private static final long serialVersionUID = -5127353472291845484L;

    /** Close action */
    public static final String ACTION_CLOSE = "CLOSE";

    /** Clear action */
    public static final String ACTION_CLEAR = "CLEAR";

    /** Help action */
    public static final String ACTION_HELP = "HELP";

    /** Default buttons */
    public static final String[] DEFAULT_BUTTONS =
        PropertyDef.getPropertyDef
         ("com.dorvivo.gui.log_view_buttons", "CLOSE,CLEAR,HELP").getProperty().split(",");

    /** Location of images */
    public static final String IMG_LOCATION =
        PropertyDef.getPropertyDef
        ("com.dorvivo.gui.image_location", "images").getProperty();

    /** Images extension */
    public static final String IMG_EXTENSION =
        PropertyDef.getPropertyDef
        ("com.dorvivo.gui.image_extension", "gif").getProperty();

    /** Label for the GUI filter field */
    public static final String FILTER_LABEL =
        PropertyDef.getPropertyDef
        ("com.dorvivo.gui.filter_label", "").getProperty();

    /** Location of the image buttons */
    public static final int IMG_LAYOUT =
        PropertyDef.getPropertyDef
         ("com.dorvivo.gui.log_view_layout", BoxLayout.X_AXIS).getProperty().intValue();

    /** Is log filtering supported */
    public static final boolean SUPPORT_FILTER =
        PropertyDef.getPropertyDef
        ("com.dorvivo.gui.log_view_support_filter", true).getProperty().booleanValue();

    /** The default number of columns making the visible part of the filter field */
    public static final int FILTER_NUM_COLUMNS =
        PropertyDef.getPropertyDef
        ("com.dorvivo.gui.log_view_filter_num_columns", 20).getProperty().intValue();

    /** The log view */
    private final LogView mLog;

    /** Action listener */
    private ActionListener mListener;

    /**
     * Create a log view in the GUI.
     *
     * @param log The log to use
     */
    public LogGUIView(LogView log)
    {
        this(log, DEFAULT_BUTTONS);
    }

    /**
     * Create a log view in the GUI
     *
     * @param log The log to use
     * @param level The initial filter level at or above which log lines are shown, or null
     */
    public LogGUIView(LogView log, Level level)
    {
        this(log, DEFAULT_BUTTONS, level);
    }
    
    /**
     * Create a log view in the GUI
     *
     * @param log The log to use
     * @param buttomActions The actions to map to buttons
     */
    public LogGUIView(LogView log, String[] buttomActions)
    {
        this(log, buttomActions, null);
    }

    /**
     * Create a log view in the GUI
     *
     * @param log The log to use
     * @param buttomActions The actions to map to buttons
     * @param level The initial filter level at or above which log lines are shown, or null
     */
    public LogGUIView(LogView log, String[] buttomActions, Level level)
    {
        // The menu bar goes north when buttons run horizontally and west otherwise, so a vertical
        // button column sits beside the log instead of above it.
        super(new BorderLayout());
        final JPanel jpMenu = new JPanel(new BorderLayout());
        final JPanel jpTopLeft = new JPanel();
        mLog = log;
        jpTopLeft.setLayout(new BoxLayout(jpTopLeft, IMG_LAYOUT));
        // Each Button adds itself to jpTopLeft and registers this view as its listener, so the
        // created object needs no reference here.
        for (final String action : buttomActions) {
            new Button(action, jpTopLeft);
        }
        jpMenu.add(jpTopLeft, BorderLayout.WEST);
        if (SUPPORT_FILTER) {
            final Level[] aOptions =
            {
                Level.ALL, Level.FINEST, Level.FINER, Level.FINE,
                Level.CONFIG, Level.INFO, Level.WARNING, Level.SEVERE, Level.OFF
            };
            JComboBox<Level> filterPanel = new JComboBox<Level>(aOptions);
            // ALL is selected before the listener is attached so this first selection does not
            // reach the log.
            filterPanel.setSelectedItem(Level.ALL);
            // The listener is attached before the caller's level is applied, so a non-null level
            // goes through actionPerformed and refilters the log right away.
            filterPanel.addActionListener(this);
            if (level != null) {
                filterPanel.setSelectedItem(level);
            }
            jpMenu.add(filterPanel, BorderLayout.CENTER);
        }
        jpMenu.setBorder(BorderFactory.createEtchedBorder());
        add(jpMenu, IMG_LAYOUT == BoxLayout.X_AXIS ? BorderLayout.NORTH : BorderLayout.WEST);
        add(log.getView(), BorderLayout.CENTER);
    }

    /**
     * Set the caret update policy of the displayed text according to the auto scroll setting.
     */
    public void setAutoScrollBottom()
    {
        mLog.setAutoScrollBottom();
    }

    /**
     * Set the auto scroll behavior: no auto scroll, or auto scroll to bottom
     *
     * @param autoScrollBottom If true then set auto scroll to bottom, otherwise set no auto scroll
     */
    public void setAutoScroll(boolean autoScrollBottom)
    {
        mLog.setAutoScroll(autoScrollBottom);
    }
    
    /**
     * Set an action listener that will be called for the actions not handled by this view.
     * When this listener is set, the close action is left to it.
     *
     * @param listener The listener that will be called when this GUI's action will be called
     */
    public void setActionListener(ActionListener listener)
    {
        mListener = listener;
    }

    /**
     * Perform an action
     *
     * @param ae Information on which action to perform
     */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        final String strAction = ae.getActionCommand();
        final Object src = ae.getSource();
        // Clear is always handled here and never forwarded to the outside listener.
        if (strAction.equals(ACTION_CLEAR)) {
            Verbose.finer("Called action \"{0}\"", strAction);
            mLog.clear();
            Verbose.finer("Completed action \"{0}\"", strAction);
            return;
        }
        // The combo box sends its own action command rather than one of the button actions, so it
        // is recognised by its source type.
        if(src instanceof JComboBox) { //filter
            @SuppressWarnings("unchecked")
            JComboBox<Level> cb = (JComboBox<Level>)src;
            Level level = (Level)cb.getSelectedItem();
            mLog.setShownLevel(level);
            return;
        }
        // Without an outside listener this view hides itself on close; with one, close is only
        // forwarded and hiding is left to the listener.
        if (mListener == null && strAction.equals(ACTION_CLOSE)) {
            Verbose.info("Hide Log View");
            setVisible(false);
            Verbose.info("Log view hiden");

        }
        // Every action that reaches here, close included, is passed on when a listener is set;
        // unknown actions with no listener are ignored.
        if (mListener != null) {
            mListener.actionPerformed(ae);
        }
    }

    /**
     * Return the new image name if there is one
     *
     * @param strImgName The string with the requested image or null if there isn't one
     * @param strAction The action to check if there is a request
     * @return The name of image to display
     */
    private static String getImage(String strImgName, String strAction)
    {
        // With no explicit image name, the lower-cased action is used, so "CLOSE" loads
        // "images/close.gif" under the default location and extension.
        if (strImgName == null) {
            strImgName = strAction.toLowerCase();
        }
        return strImgName;
    }

    /**
     * An image button mapped to an action of this view.
     */
    class Button
        extends JButton
    {
        private static final long serialVersionUID = -5802539554808673969L;

        /**
         * Create an image button for this  action to perform if this button is pressed
         * @param strAction The action to map to the image
         * @param container The container that this image button will be added to
         */
        Button(String strAction, JComponent container)
        {
            this(null, strAction, null, container);
        }
        /**
         * Create an image button for this  action to perform if this button is pressed
         * @param strImgName The name of the image to display
         * @param strAction The action related to this button
         * @param container The container that this image button will be added to
         */
        Button(String strImgName, String strAction, JComponent container)
        {
            this(strImgName, strAction, null, container);
        }

        /**
         * Create an image button for this  action to perform if this button is pressed
         * @param strImgName The name of the image to display
         * @param strAction The action related to this button
         * @param tooltip The button's tooltip
         * @param container The container that this image button will be added to
         */
        Button(String strImgName, String strAction, String tooltip, JComponent container)
        {
            // The image name is worked out twice because the superclass call must come first and
            // cannot be preceded by an assignment.
            super(ImageManager.getImage(IMG_LOCATION
                                        + "/" + getImage(strImgName, strAction)
                                        + "." + IMG_EXTENSION));
            strImgName = getImage(strImgName, strAction);
            // The image name serves as a fallback tooltip; it is replaced by the tooltip found or
            // given below.
            setToolTipText(strImgName);
            if (tooltip == null) {
                final String str = strAction.toLowerCase();
                // The default tooltip capitalises only the first letter, e.g. "CLEAR" gives "Clear
                // log view"; an empty action would throw on substring.
                tooltip = PropertyDef.getPropertyDef
                    ("com.syncfree.riakclient.gui." + str + "_log_view",
                     str.substring(0, 1).toUpperCase()
                     + str.substring(1)
                     + " log view").getProperty();
            }
            if (tooltip != null) {
                setToolTipText(tooltip);
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            setActionCommand(strAction);
            // Button is an inner class, so every button reports to the view that created it.
            addActionListener(LogGUIView.this);
            container.add(this);
        }
    }
}
