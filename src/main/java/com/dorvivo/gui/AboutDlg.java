package com.dorvivo.gui;

import com.dorvivo.util.ImageManager;
import com.dorvivo.util.ResourceBundleHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 *  The <code>AboutDlg</code> is a simple class which can be used by an
 *  application to indicate version and copywrite information. */
public class AboutDlg extends JDialog implements ActionListener {
	/** Name and accessible name given to the dialog. */
    public static final String DEFAULT_NAME = "About";
    
    /** Default width if a width is not specified in the constructor. */
    public static final int DEFAULT_VIEWWIDTH = 400;
    
    /** Default height if a height is not specified in the constructor. */
    public static final int DEFAULT_VIEWHEIGHT = 190;

    /** Action commannd for the "OK" button. */
    public static final String  ACTION_OK = "OK";
    
    /** Size of the top border on the panel which makes of the dialog. */
    private static final int BORDERSIZE_TOP = 0;
    
    /** Size of the left border on the panel which makes of the dialog. */
    private static final int BORDERSIZE_LEFT = 0;
    
    /** Size of the bottom border on the panel which makes of the dialog. */
    private static final int BORDERSIZE_BOTTOM = 15;
    
    /** Size of the right border on the panel which makes of the dialog. */
    public static final int BORDERSIZE_RIGHT = 0;
    
    /** Size of the right border around the button panel. */
    public static final int EMPTYBORDER_BORDERSIZE_RIGHT = 10;
    
    /** Serial version ID. */
    private static final long serialVersionUID = 626651873382105057L;
    
    /** Prefix of the dialog title, followed by the given name. */
    private static final String BASE_CTRL_TITLE = "About ";
    
    /** Prefix of the dialog name, followed by the given name. */
    private static final String BASE_CTRL_NAME = "AboutDlg.";

    /**
     * Create a new modal dialog panel which gives the reader version and
     * copyright information about a program or library.  This constructor
     * specifies an image and string to use for the dialog.  The image will be
     * displayed on the left side of the dialog and the text information will be
     * displayed to its right.
     *
     * @param oFrame      parent frame for the dialog.
     * @param strName     name of the program or library this dialog is for.
     * @param strImage    name of image resource to use for the dialog
     * @param strToolTip  tooltip to show if mouse hovers of the image
     * @param strCopyRight copyright text to show to the reader.
     * @param strInfo     extra information about the program (beyond copyright). */
    public AboutDlg(JFrame oFrame, String strName, String strImage, String strToolTip,
                    String strCopyRight, String strInfo) {
        // The named resource is turned into an icon. If the result is null, the dialog is built
        // without an image and the text gets the full width.
        this(oFrame, strName, ImageManager.getImage(strImage), strToolTip, strCopyRight, strInfo, DEFAULT_VIEWWIDTH, DEFAULT_VIEWHEIGHT);
    }

    /**
     * Create a new modal dialog panel which gives the reader version and
     * copyright information about a program or library.  This constructor
     * uses an initialized image (be careful that it is intended for this
     * dialog).
     *
     * @param oFrame      parent frame for the dialog.
     * @param strName     name of the program or library this dialog is for.
     * @param image       image to use for the dialog
     * @param strToolTip  tooltip to show if mouse hovers of the image
     * @param strCopyRight copyright text to show to the reader.
     * @param strInfo     extra information about the program (beyond copyright). */
    public AboutDlg(JFrame oFrame, String strName, ImageIcon image, String strToolTip,
                    String strCopyRight, String strInfo) {
        this(oFrame, strName, image, strToolTip, strCopyRight, strInfo, DEFAULT_VIEWWIDTH, DEFAULT_VIEWHEIGHT);
    }

    /**
     * Create a new modal dialog panel which gives the reader version and
     * copyright information about a program or library.  This constructor uses
     * an initialized image (be careful that it is intended for this dialog) and
     * allows the user to specify the size.
     *
     * @param oFrame      parent frame for the dialog.
     * @param strName     name of the program or library this dialog is for.
     * @param oImage      image to use for the dialog
     * @param strToolTip  tooltip to show if mouse hovers of the image
     * @param strCopyRight copyright text to show to the reader.
     * @param strInfo     extra information about the program (beyond copyright).
     * @param iWidth      how many pixels wide the dailog should be
     * @param iHeight     how many pixels high the dailog should be */
    public AboutDlg(JFrame oFrame, String strName, ImageIcon oImage, String strToolTip,
                    String strCopyRight, String strInfo, int iWidth, int iHeight) {

        // The third argument, true, makes the dialog modal. The title is "About " followed by
        // strName.
        super(oFrame, BASE_CTRL_TITLE + strName, true);
        setName(BASE_CTRL_NAME + strName);
        setLayout(new BorderLayout());
        setSize(iWidth, iHeight);
        JPanel     panel = new JPanel(new BorderLayout());
        // This centers the dialog over the parent frame using the requested size, not the packed
        // size. E.g. a frame at x=100 that is 800 wide, with iWidth 400, gives x = 100 + (800 -
        // 400) / 2 = 300. A null oFrame throws here, even though JDialog itself accepts a null
        // owner.
        Point      pt    = new Point( oFrame.getX() + (oFrame.getWidth() - iWidth) / 2,
                                      oFrame.getY() + (oFrame.getHeight() - iHeight) / 2);        
        int        width = iWidth;

        setLocation(pt);
        if ( oImage != null ) {                    
            JPanel panelImage = new JPanel();
            JLabel label      = new JLabel(oImage);
            if ( strToolTip != null ) {
                label.setToolTipText(strToolTip);
            }
            // This border is replaced by the one set after the scroll pane is added, so it never
            // shows.
            panel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));            
            panelImage.add(label);
            panel.add(panelImage, BorderLayout.WEST);
            // panelImage has not been laid out yet, so its width is normally 0 here and the icon
            // width is what gets subtracted. E.g. a 400 pixel dialog with a 64 pixel icon leaves
            // 336 pixels for the text.
            if( panelImage.getWidth() > oImage.getIconWidth() ) {
                width -= panelImage.getWidth();
            } else {
                width -= oImage.getIconWidth();
            }
        }

        StringBuilder      strbInfo = new StringBuilder();
        JTextArea          text = new JTextArea();

        if ( strInfo != null ) {
            strbInfo.append(strInfo);
        }
        if ( strCopyRight != null ) {
            if ( strbInfo.length() > 0 ) {
                strbInfo.append('\n');
            }
            strbInfo.append(strCopyRight);
        }
        text.setText(strbInfo.toString());
        JScrollPane    scrollPane = new JScrollPane(text);
        // Line wrapping, together with no horizontal scroll bar, makes long lines wrap at the
        // dialog width rather than scroll sideways.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // The text area gets the width left after the image and the height minus the top and
        // bottom borders. E.g. the default 190 pixel height gives 190 - 0 - 15 = 175.
        scrollPane.setPreferredSize(new Dimension(width - BORDERSIZE_RIGHT, iHeight - BORDERSIZE_TOP - BORDERSIZE_BOTTOM));
        text.setEditable(false);
        text.setLineWrap(true);

        panel.add(scrollPane, BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createEmptyBorder(BORDERSIZE_TOP, BORDERSIZE_LEFT, BORDERSIZE_BOTTOM, BORDERSIZE_RIGHT));

        add(panel, BorderLayout.CENTER);

        // lastly add a button at the bottom of the window.
        JButton okay = new JButton(ACTION_OK);

        panel = new JPanel(new BorderLayout());
        okay.setActionCommand(ACTION_OK);
        okay.addActionListener(this);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 7, EMPTYBORDER_BORDERSIZE_RIGHT));
        panel.add(okay, BorderLayout.EAST);
        add(panel, BorderLayout.SOUTH);
        // pack() sizes the dialog from the preferred sizes of its children and overrides the
        // setSize call above. The final size comes mostly from the scroll pane's preferred size
        // plus the borders and the button row.
        pack();

        getAccessibleContext().setAccessibleName(DEFAULT_NAME);

        // localize the default description if a resource for it is available.
        getAccessibleContext().setAccessibleDescription(ResourceBundleHelper.getAlwaysString("com.assco.gui.about_dlg",
                DEFAULT_NAME + " dialog box"));
        // This replaces the name set at the start with DEFAULT_NAME, so every instance ends up
        // with the same name, whatever strName was given.
        setName(DEFAULT_NAME);
    }

    /**
     * Handle the action event when a user clicks on "OK" and oSource is a Button
     * then it must be the okay button and the dialog is then made invisible.
     *
     * @param oEvt  ActionEvent which triggered this action. */
    @Override
    public final void actionPerformed(ActionEvent oEvt) {
        // Only the OK button registers this listener, so any JButton source is taken to be OK. The
        // dialog is hidden, not disposed, and can be shown again.
        if ( oEvt.getSource() instanceof JButton ) {
            setVisible(false);
        }
    }
}
