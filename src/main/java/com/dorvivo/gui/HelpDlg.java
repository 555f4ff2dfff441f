/*
 * Shows a modal help dialog with a contents tree on the left, an HTML page view on the right and
 * an optional image on the west edge. Each constructor builds the page view first, then the tree
 * nodes from name and file pairs, then the layout around them, so the tree model exists only after
 * that last step. Full names use dots as path separators. A node's parent is found by matching
 * each earlier part against the display names of the root's children and their descendants.
 * Selecting a node loads its page, and an activated link loads its page and selects the first
 * entry whose URL matches, keeping tree and view in step.
 */
package com.dorvivo.gui;

import com.dorvivo.util.ImageManager;
import com.dorvivo.util.ResourceBundleHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The dialog listens to its own page view's links and its own tree's selection; both listeners are
 * registered during construction.
 */
public class HelpDlg extends JDialog implements HyperlinkListener, 
                                                TreeSelectionListener {
	
	/** Default dialog name. */
	public final static String DEFAULT_NAME = "Help";
	
	/** Default GUI view height. */
	private final static int DEFAULT_VIEW_HEIGHT = 300;

	/** Default GUI view width. */
	private final static int DEFAULT_VIEW_WIDTH = 700;
	
	/** Default image program ID. */
	public final static String STR_DEFAULT_IMGID = "HelpLog";
	
	/** Default image. */
	public final static String STR_DEFAULT_IMG = "images/vertical_logo.gif";

    /** Minimun left view height. */
    private static final int LEFT_VIEW_HEIGHT = 100;
	
	/**
	 * The code <code>DEFAULT_IMAGE_BACKGROUND_COLOUR</code> defines the default left image 
	 * background colour.
	 */
	private static final Color DEFAULT_IMAGE_BACKGROUND_COLOUR = new Color(0, 51, 100);
	
	/** Package path filenames separator. */
	public final static String STR_SEPARATOR = ".";

	/**
	 * Serialization version.
	 */
	private static final long serialVersionUID = 3546565102655856363L;

    /** Logger. */
	private final static Logger LOG = Logger.getLogger("com.dorvivo.gui.HelpDlg");
	
	/**
	 * The code <code>editor</code> defines the GUI text component.
	 */
	private JEditorPane editor;

	/**
	 * The code <code>currentPage</code> defines the current HREF.
	 */
	private URL currentPage;

    /**
     * Help contents tree.
     */
	private JTree contents;

	/**
	 * The code <code>contentPane</code> defines the main GUI panel.
	 */
	private JPanel contentPane;

    /**
     * The code <code>rootNode</code> defines the staring point of a tree.
     */
    private DefaultMutableTreeNode rootNode;

	/**
	 * Constructor.
	 */
	public HelpDlg(String strTitle, JFrame frame, String[] astrContentsNames, 
	               String[] astrContentsFilenames) {
		// With no image and all three sizes at -1, build skips sizing and centring and leaves the
		// size to pack.
		this(strTitle, frame, astrContentsNames, astrContentsFilenames, null, -1, -1, -1);
	}
	
	public HelpDlg(String strTitle, JFrame frame, String[] astrContentsNames, 
	               String[] astrContentsFilenames, String strImgName) {
		this(strTitle, frame, astrContentsNames, astrContentsFilenames, strImgName, -1, -1, -1);
	}
	
    /**
     * Constructor.
     */
    public HelpDlg(String strTitle, JFrame oFrame, String[] astrContentsNames, 
                   String[] astrContentsFilenames, String strImgName, 
                   int iWidth, int iHeight, int iContentsWidth) {
        
        // Owner, title and modality are set first, because buildRight names the editor from
        // getTitle().
        super(oFrame, strTitle, true);
        // The page view must exist before createNodes and build, and buildRight also clears
        // contents, so node creation links children directly instead of going through a tree
        // model.
        final Container rightView = buildRight();
        createNodes(astrContentsNames, astrContentsFilenames);
        // build makes the JTree over rootNode, so the tree starts with exactly the nodes made in
        // the step before.
        build(oFrame, strImgName, rightView, iWidth, iHeight, iContentsWidth);
        // Only this array form, and the constructors that delegate to it, set the accessible name
        // and description; the list-based forms do not.
        getAccessibleContext().setAccessibleName(DEFAULT_NAME);
        getAccessibleContext().setAccessibleDescription(ResourceBundleHelper.getAlwaysString(
            "Strings", 
            "com.dorvivo.gui.help_accessibility_desc", DEFAULT_NAME + " dialog box"));
    }

	public HelpDlg(String strTitle, JFrame frame, List<String> cContentsFilenames, 
	               List<String> cContentsNames) {
		// The default image is used, and the sizes stay at -1 through the five-argument list form.
		this(strTitle, frame, cContentsFilenames, cContentsNames, STR_DEFAULT_IMG);
	}
	
    /**
     * Constructor.
     */
    public HelpDlg(String strTitle, JFrame oFrame, List<String> cContentsFilenames, 
                   List<String> cContentsNames, String strImgName, 
                   int iWidth, int iHeight, int iContentsWidth) {
        
        super(oFrame, strTitle, true);
        final Container rightView = buildRight();
        // createNodes takes its names first, so each item of cContentsFilenames becomes an entry's
        // full name and each item of cContentsNames its file.
        createNodes(cContentsFilenames, cContentsNames);
        build(oFrame, strImgName, rightView, iWidth, iHeight, iContentsWidth);
    }

    /**
     * Constructor.
     */
    public HelpDlg(String strTitle, JFrame oFrame, List<String> cContentsFilenames, 
                   List<String> cContentsNames, String strImgName) {
        this(strTitle, oFrame, cContentsFilenames, cContentsNames, strImgName, -1, -1, -1);
    }

	public HelpDlg(String strTitle, JFrame frame) {
		// Null arrays make createNodes return at once, so rootNode stays null and the tree starts
		// empty until addOption fills it.
		this(strTitle, frame, (String[])null, (String[])null);
	}
	
	public HelpDlg(JFrame frame) {
		this(DEFAULT_NAME, frame);
	}
	
	/**
	 * Constructor.
	 */
	public HelpDlg(JFrame frame, String strFilename) {
		this(DEFAULT_NAME, frame, strFilename);
	}
	
	/**
	 * Constructor.
	 */
	public HelpDlg(String strTitle, JFrame frame, String strFilename) {
		this(strTitle, frame);
		// setPage shows the dialog, and because the dialog is modal this constructor does not
		// return until the dialog is hidden.
		setPage(strFilename);
	}

    /**
     * The class <code>TreeEntryInfo</code> groups several information about a tree entry.
     */
    class TreeEntryInfo {

    	/**
    	 * The code <code>mstrFullName</code> defines the id name that was set.
    	 */
        private String mstrFullName;

        /**
         * The code <code>mstrName</code> defines the name of the option to display on GUI.
         */
        private String mstrName;

        /**
         * The code <code>mstrFilename</code> defines the filename of the help contents.
         */
        private String mstrFilename;

        /**
         * The code <code>mstrURL</code> defines the URL associated with the filename.
         */
        private URL mstrURL;

        /**
         * The code <code>mNode</code> defines the tree node.
         */
        private DefaultMutableTreeNode mNode;

        /**
         * Constructor.
         */
        public TreeEntryInfo(DefaultMutableTreeNode oRootNode, String strName, String strFilename) {
            mstrFullName = strName;
            // mstrName is what the tree shows and what find matches against, since toString
            // returns it.
            mstrName = getName(mstrFullName);
            mstrFilename = strFilename;
            // The URL is resolved lazily from the filename by getURL.
            mstrURL = null;
            // addNode places the node under the parent found from the dialog's rootNode field.
            addNode(oRootNode);
        }

        /**
         * Constructor.
         */
        public TreeEntryInfo(DefaultMutableTreeNode oRootNode, String strName, URL url) {
            mstrFullName = strName;
            mstrName = getName(mstrFullName);
            // The fragment is kept; e.g. a URL with file /help/a.html and ref top gives
            // /help/a.html#top.
            if (url.getRef() == null) {
                mstrFilename = url.getFile();
            } else {
                mstrFilename = url.getFile() + '#' + url.getRef();
            }
            // The given URL is stored, so getURL never resolves this entry from its filename.
            mstrURL = url;
            addNode(oRootNode);
        }

        /**
         * Get the filename.
         */
        public String getFilename() {
            return mstrFilename;
        }

        /**
         * Get the full name.
         */
        public String getFullName() {
            return mstrFullName;
        }

        /**
         * Get the name.
         */
        public String getName() {
            return mstrName;
        }
        
        /**
         * Get the node.
         */
        public DefaultMutableTreeNode getNode() {
            return mNode;
        }
        
        /**
         * Get the tree path.
         */
        public TreePath getPath() {
            return new TreePath(mNode.getPath());
        }
        
        /**
         * Get the URL.
         */
        public URL getURL() throws MalformedURLException {
            if (mstrURL == null) {
                // The URL is resolved once and cached. A MalformedURLException leaves the cache
                // null, so a later call tries again.
                mstrURL = HelpDlg.getURL(mstrFilename);
            }
            return mstrURL;
        }
        
        /**
         * @{inheritDoc}.
         */
        @Override
        public String toString() {
            // JTree rendering and find both read this display name through
            // DefaultMutableTreeNode.toString.
            return getName();
        }

        /**
         * Create the tree node and attach it under its parent in the dialog tree.
         */
        private void addNode(DefaultMutableTreeNode oRootNode) {
            
            // With no root yet, this entry becomes a lone node and the caller makes it the root.
            if (rootNode == null) {
                mNode = new DefaultMutableTreeNode(this);
            } else {
                // getParent walks all but the last dotted part; a single-part name gets rootNode
                // itself as parent.
                DefaultMutableTreeNode parent = HelpDlg.getParent(rootNode, mstrFullName);
                // With no matching parent, mNode stays null and the entry is not added.
                if (parent == null) {
                    LOG.warning("No parent help tree content found for \"" + mstrFullName + "\"");
                } else {
                    mNode = new DefaultMutableTreeNode(this);
                    if (contents == null) {
                        // Before build there is no tree, so the node is linked directly and the
                        // JTree created later shows it.
                        parent.add(mNode);
                    } else {
                        // The tree's model is told, so an open dialog shows the new entry.
                        ((DefaultTreeModel)contents.getModel()).insertNodeInto(mNode, parent, parent.getChildCount());
                        // Expands the ancestors so the new entry is on view.
                        contents.makeVisible(new TreePath(mNode.getPath()));
                    }
                }
            }
        }

        /**
         * Get the display name: the last part of the full name, or the quoted text without quotes.
         */
        private String getName(String strFullname) {
            
            String strSting = strFullname;
            
            // Keeps the text after the last dot, e.g. Install.Windows gives Windows; a name with
            // no dot is kept whole.
            int iIndex = strSting.lastIndexOf(STR_SEPARATOR);
            if (iIndex != -1) {
                iIndex++;
                strSting = strFullname.substring(iIndex);
            }

            // A leading double quote overrides that: the first and last characters of the full
            // name are dropped, so "Intro" shows as Intro. The length check keeps an empty name
            // from failing on charAt.
            if (strFullname.length()>0 && strFullname.charAt(0) == '"') {
                strSting = strFullname.substring(1, strFullname.length()-1);
            }
            
            return strSting;
        }
    }

	/**
	 * Add several options.
	 */
	public final void addOption(String[] astrHelpContents, String[] astrHelpFilenames, 
	                              int iSelectedIndex) {
	    
	    // Arrays of unequal length add nothing and log nothing.
	    if (astrHelpContents.length == astrHelpFilenames.length) {
    	    for (int iIndex = 0; iIndex < astrHelpContents.length; iIndex++) {
    	        // Each failure is logged and the loop goes on, so one bad or duplicate entry does
    	        // not stop the rest. Only the entry at iSelectedIndex is selected, and -1 selects
    	        // none.
    	        try {
    	            addOption(astrHelpContents[iIndex], astrHelpFilenames[iIndex], 
    	                      iSelectedIndex == iIndex);
                } catch (IOException excp) {
                    LOG.log(Level.WARNING, "Add a help option" , excp);
                } catch (AlreadyExistException excp) {
                    LOG.log(Level.WARNING, "Add a help option" , excp);
                }
    	    }
	    }
	}
	
	/**
	 * Add an option.
	 */
	public final void addOption(String strOptName, String strOptFilename) throws IOException, AlreadyExistException {
	    addOption(strOptName, strOptFilename, false);
	}
	
	/**
	 * Add an option.
	 */
	public final void addOption(String strOptName, String strOptFilename, 
	                            boolean bSelected) throws IOException, AlreadyExistException {
	    // getURL tries the system class path before a file: URL; its MalformedURLException is the
	    // IOException declared here.
	    addOption(strOptName, getURL(strOptFilename), bSelected);
	}
	
	/**
	 * Add an option.
	 */
	public final void addOption(String strOptName, URL optFilename) throws AlreadyExistException {
        addOption(strOptName, optFilename, false);
	}
	
    /**
     * Add an option.
     */
    public final void addOption(String strOptName, URL optFilename, boolean bSelected) throws AlreadyExistException {
    
        boolean bAlreadyExist = false;
        DefaultMutableTreeNode node;
        
        // contents is created in build, so this needs construction to have finished.
        TreeModel model = contents.getModel();

        DefaultMutableTreeNode oRootNode = (DefaultMutableTreeNode)model.getRoot();
        // Lookup is by exact dotted path over display names, starting below the root; the root's
        // own name is not part of the path.
        node = find(oRootNode, strOptName);
       
        if (node != null) { // already in
            bAlreadyExist = true;
        } else { // create
            // The new node goes under the parent of its dotted path, or is left out with a warning
            // when that parent is missing.
            TreeEntryInfo entry = new TreeEntryInfo(oRootNode, strOptName, optFilename);
            node = entry.getNode();
            // The first entry of an empty help becomes the root.
            if (rootNode == null) {
                rootNode = node;
                ((DefaultTreeModel)model).setRoot(rootNode);
            }
            // The contents pane is shown once the root has a child to pick.
            if (model.getChildCount(model.getRoot()) > 0) {
                contentPane.setVisible(true);
            }
        }

        // An entry whose parent is missing has no node and is left out, with a warning logged.
        if (bSelected && node != null) {
            TreeSelectionModel treeSModel = contents.getSelectionModel();
            // When the selection changes, this fires valueChanged, which loads the entry's page
            // into the view.
            treeSModel.setSelectionPath(new TreePath(node.getPath()));
        }

        if (bAlreadyExist) {
            // An existing entry is still selected, when asked, before the exception reports its
            // path.
            throw new AlreadyExistException(strOptName, new TreePath(node.getPath()));
        }
    }
    
	/**
	 * Contruct the filename in the format URL.
	 */
	public static String buildFilename(String strFilename) {
		// No checks are made; e.g. docs/a.html gives file:docs/a.html, a relative file URL.
		return "file:" + strFilename;
	}
	
	/**
	 * Find a tree node.
	 */
	public static DefaultMutableTreeNode find(TreeModel model, String strFullName, boolean bParent) {
	    // The model's root is cast to DefaultMutableTreeNode, which is the node type every tree
	    // built here holds.
	    final DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)model.getRoot();
	    return find(rootNode, strFullName, bParent);
	}
	
    /**
     * Find a tree node.
     */
    public static DefaultMutableTreeNode find(DefaultMutableTreeNode rootNode, String strFullName) {
        return find(rootNode, strFullName, false);
    }
    
    /**
     * Find a tree node.
     */
    public static DefaultMutableTreeNode find(DefaultMutableTreeNode rootNode, String strFullName, 
                                              boolean bParent) {
        
        // An empty tree finds nothing.
        if (rootNode == null) {
            return null;
        }

        final StringTokenizer strParts = new StringTokenizer(strFullName, STR_SEPARATOR);
        final int iNum = strParts.countTokens();
        
        // With no parts the root itself is the result; with bParent, a single-part name has the
        // root as its parent.
        if (iNum == 0) {
            return rootNode;
        } else if (bParent && iNum == 1) {
            return rootNode;
        }
        
        DefaultMutableTreeNode node = rootNode;
        Enumeration<?> childEnum;
        boolean bContinue = true;
        Object child;
        String strName, strSubname;
        
        // Example: for Install.Windows with bParent false, Install is matched among the root's
        // children, then Windows among Install's. With bParent true the loop stops at Windows and
        // returns the Install node.
        while (bContinue && strParts.hasMoreTokens()) {
            
            strSubname = strParts.nextToken();
            
            // With bParent the last part names the node itself, so the walk ends one level above
            // it.
            if (bParent && !strParts.hasMoreElements()) {
                break;
            }
            
            // This stays false until a child of the current node has this part as its display
            // name; when names repeat, the first such child wins.
            bContinue = false;
            childEnum = node.children();
            
            while (childEnum.hasMoreElements()) {
                
                child = childEnum.nextElement();

                // node moves to each child tried, so after a failed scan it holds the last child,
                // which the null check below discards.
                node = (DefaultMutableTreeNode)child;
                strName = node.toString();
                if (strName.equals(strSubname)) {
                    bContinue = true;
                    break;
                }
            }
        }
        
        // Any part without a match gives null; a partial path is never returned.
        if (!bContinue) {
            node = null;
        }
        
        return node;
    }

    /**
     * Find a tree node.
     */
    public static DefaultMutableTreeNode find(DefaultMutableTreeNode rootNode, URL url) {
        
        DefaultMutableTreeNode node = null;
        int iChildCount, iIndex;
        TreeEntryInfo info;
        URL aUrl;
        
        if (rootNode == null) {
            return null;
        }

        // The user object is cast to TreeEntryInfo, which every node created here carries.
        info = (TreeEntryInfo)rootNode.getUserObject();
        
        try {
            // getURL resolves and caches the entry's URL, so a search may resolve every entry it
            // visits.
            aUrl = info.getURL();
            // The search is depth first with the parent before its children. The first node whose
            // URL equals the target is returned, or null when none does.
            if (aUrl.equals(url)) {
                node = rootNode;
            } else {
                iChildCount = rootNode.getChildCount();
                iIndex = 0;
                while (iIndex < iChildCount && node == null) {
                    node = find((DefaultMutableTreeNode)rootNode.getChildAt(iIndex), url); 
                    iIndex++;
                }
            }
        } catch (MalformedURLException excp) {
            // A node whose URL cannot be built is logged and counts as no match, and its children
            // are not searched.
            LOG.log(Level.WARNING, "Finding", excp);
        }

        return node;
    }

    /**
     * Get the current page.
     */
    public final URL getCurrentPage() {
        return currentPage;
    }

    /**
     * Find the parent node.
     */
    public static DefaultMutableTreeNode getParent(DefaultMutableTreeNode rootNode, String strFullName) {
        // E.g. Install.Windows gives the Install node, and a single-part name gives rootNode.
        return find(rootNode, strFullName, true);
    }

    public static URL getURL(String strFilename) throws MalformedURLException {
        
        // The system class path is tried first, so a resource named help/a.html is used in
        // preference to a file of that relative name.
        URL url = ClassLoader.getSystemResource(strFilename);
        if (url == null) {
            url = new URL(buildFilename(strFilename));
        }
        return url;
    }

	public void hyperlinkUpdate(HyperlinkEvent evt) {
		
      // Only activations act; entering or leaving a link does nothing.
      if (HyperlinkEvent.EventType.ACTIVATED.equals(evt.getEventType())) {
        final JEditorPane pane = (JEditorPane)evt.getSource();
        if (evt instanceof HTMLFrameHyperlinkEvent) {
          final HTMLFrameHyperlinkEvent frameEvt = (HTMLFrameHyperlinkEvent)evt;
          final HTMLDocument doc = (HTMLDocument)pane.getDocument();
          // For links inside frames, the HTML document loads the target frame itself.
          doc.processHTMLFrameHyperlinkEvent(frameEvt);
        } else {
          try {
              final URL url = evt.getURL();
              // Selecting a matching entry fires valueChanged, which loads that entry's page. The
              // clicked URL is then loaded below whether or not an entry matched.
              final DefaultMutableTreeNode node = find(rootNode, url);
              if (node != null) {
                  final TreeSelectionModel treeSModel = contents.getSelectionModel();
                  treeSModel.setSelectionPath(new TreePath(node.getPath()));
              }
              pane.setPage(url);
        } catch (IOException excp) {
            LOG.log(Level.WARNING, "Updating hyperlink", excp);
            JOptionPane.showMessageDialog(this, excp.getMessage(), "IO error", 
              JOptionPane.ERROR_MESSAGE);
            // On failure the view goes back to the page held in currentPage and shows the dialog
            // again.
            setPage(currentPage);
          }
        }
      }
	}

	/**
	 * Display the help contents.
	 */
	public void setPage(HelpInterface filename) {
		// The name from getHelpFile is always treated as a file path and given the file: prefix.
		setPage(filename.getHelpFile());
	}

	/**
	 * Display the help contents.
	 */
	public void setPage(String strFilename) {
		try {
	        // Unlike getURL, the class path is not searched here. MyJEditorPane still falls back
	        // to the class path when reading the page.
	        final URL helpURL = new URL(buildFilename(strFilename));
			setPage(helpURL);
		} catch (MalformedURLException excp) {
            LOG.log(Level.WARNING, "Setting help page", excp);
			JOptionPane.showMessageDialog(this, excp.getMessage(), "URL error", 
				JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Display the help contents.
	 */
	public void setPage(URL url) {
		try	{
			editor.setPage(url);
			currentPage = url;
			// A synthetic activation selects the tree entry matching this page, so the tree
			// follows pages opened from code.
			hyperlinkUpdate(new HyperlinkEvent(editor, HyperlinkEvent.EventType.ACTIVATED, url));
			// Because the dialog is modal, this call returns only after the dialog is hidden.
			setVisible(true);
		} catch (IOException excp) {
            LOG.log(Level.WARNING, "Setting help page", excp);
			JOptionPane.showMessageDialog(this, excp.getMessage() + ", " + url.toString(),
				"IO error", JOptionPane.ERROR_MESSAGE);
			currentPage = null;
		}
	}

	public void valueChanged(TreeSelectionEvent evt) {
		
		final DefaultMutableTreeNode node = 
		                   (DefaultMutableTreeNode)contents.getLastSelectedPathComponent();
		// The last selected component is null when the selection is cleared, e.g. after the
		// selected node is removed.
		if (node == null) {
		    return;
		}
		final Object nodeInfo = node.getUserObject();
		
		// User objects that are not TreeEntryInfo are ignored.
		if (nodeInfo instanceof TreeEntryInfo) {
		    try	{
		        displayURL((TreeEntryInfo)nodeInfo);
        	} catch (IOException excp) {
	            // Errors other than a missing file are only logged; no message is shown to the
	            // user.
	            LOG.log(Level.WARNING, "Displaying URL", excp);
			}
		}
	}
    
    /**
     * Remove an entry.
     */
    public void remove(int iIndex) {
		
		if (contents != null) {
		    // The entry is a child node of the contents tree's root.
		    final DefaultTreeModel treeModel = (DefaultTreeModel)contents.getModel();
		    // iIndex counts the root's direct children from zero, so deeper entries are out of its
		    // reach. Removing through the model updates the open tree.
		    treeModel.removeNodeFromParent((MutableTreeNode)treeModel.getChild(treeModel.getRoot(), iIndex));
		}
    }

    /**
     * The class <code>MyJEditorPane</code> falls back to system class path resources 
     * when a page file is not found.
     */
    class MyJEditorPane extends JEditorPane
    {
    	private static final long serialVersionUID = 5858270660411163403L;

        /**
         * Default constructor.
         */
        public MyJEditorPane() {
	    }
	    
	    /**
	     * Get an input stream for the specified <I>URL</I>.
	     */
	    protected InputStream getStream(URL page) throws IOException {
	        InputStream in;
	        // A page missing on disk is looked up on the system class path by its URL path, e.g.
	        // file:help/a.html tries help/a.html. If that is absent too, the original
	        // FileNotFoundException is thrown.
	        try	{
	            in = super.getStream(page);
	        } catch (FileNotFoundException excp) {
	            in = ClassLoader.getSystemResourceAsStream(page.getPath());
	            if (in == null) {
	                throw excp;
	            }
            }
            return in;
        }
	}
	
    /**
     * Build the dialog layout: contents tree, page view and image.
     */
    private void build(JFrame frame, String strImgName, Container rightView, 
                       int iWidth, int iHeight, int iContentsWidth) {
        
        Container leftView = null;
        JSplitPane splitPane;
        
        // List view for contents
        contents = new JTree(rootNode);
        contents.getSelectionModel().setSelectionMode
                                           (TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The listener is added before the root is selected below, so that selection already loads
        // the root page through valueChanged.
        contents.addTreeSelectionListener(this);
        // contentPane must exist before that selection, because displayURL hides it when the root
        // has no children.
        contentPane = new JPanel(new BorderLayout());
        contentPane.add(new JScrollPane(contents), BorderLayout.CENTER);
        leftView = contentPane;
       
        // create a split pane 
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftView, rightView);
        splitPane.setOneTouchExpandable(true);
        
        // iContentsWidth sets only the minimum width the divider leaves the tree; the minimum
        // height is fixed at LEFT_VIEW_HEIGHT.
        leftView.setMinimumSize(new Dimension(iContentsWidth, LEFT_VIEW_HEIGHT));
        
        // Display the first contents
        if (rootNode != null) {
            final TreeSelectionModel treeSModel = contents.getSelectionModel();
            treeSModel.setSelectionPath(new TreePath(rootNode.getPath()));
            try {
                // The root page is loaded again directly, and a failure here is only logged.
                editor.setPage(((TreeEntryInfo)rootNode.getUserObject()).getURL());
            } catch (IOException excp) {
                LOG.log(Level.WARNING, "Setting help page", excp);
            }
        }
        
        // display image and split pane within current frame
        setLayout(new BorderLayout());
        
        // load help contents icon
        final ImageIcon oImg = ImageManager.getImage(strImgName, strImgName, STR_DEFAULT_IMGID);
        
        if (oImg != null) {
            final JPanel compImg = new JPanel(new BorderLayout());
            final JLabel label = new JLabel(oImg);
            // The dark default background goes only behind the default image, or when no image
            // name was given.
            if (strImgName == null || STR_DEFAULT_IMG.equals(strImgName)) {
            	compImg.setBackground(DEFAULT_IMAGE_BACKGROUND_COLOUR);
            }
            compImg.add(label, BorderLayout.CENTER);
            add(compImg, BorderLayout.WEST);
        }
        add(splitPane, BorderLayout.CENTER);

        setName(getTitle());

        // Size and position are set only when both sizes are positive; with the -1 defaults, pack
        // sizes the dialog from its contents.
        if (iWidth > 0 && iHeight > 0) {
            setPreferredSize(new Dimension(iWidth, iHeight));

            // centering in parent
            final int x = frame.getX() + (frame.getWidth() - iWidth) / 2;
            final int y = frame.getY() + (frame.getHeight() - iHeight) / 2;
            setLocation(new Point(x, y)); 
        }
        
        pack();
    }

    private Container buildRight() {

        // contents is cleared so TreeEntryInfo.addNode links nodes directly while the tree does
        // not yet exist; currentPage stays null until a page is set.
        contents = null;
        currentPage = null;
        
        // right half of window: documentation pane
        editor = new MyJEditorPane();
        editor.setEditable(false);
        editor.addHyperlinkListener(this);
        // The title was set by the JDialog constructor, so a title of Help names the view
        // HelpView.
        editor.setName(getTitle() + "View");

        final JScrollPane scrollPane = new JScrollPane(editor);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        
        // pack uses this 700 by 300 preferred size when the caller gives no dialog size.
        scrollPane.setPreferredSize(new Dimension(DEFAULT_VIEW_WIDTH, DEFAULT_VIEW_HEIGHT));

        return scrollPane;
    }
    
    /**
     * Create the tree nodes.
     */
    private void createNodes(String[] astrContentsNames, String[] astrContentsFilenames) {
        
        // If either array is null there are no contents, and rootNode stays null.
        if (astrContentsNames == null || astrContentsFilenames == null) {
            return;
        }
        int iNumContents = astrContentsNames.length;
        int iIndex = 0;
        
        // On a count mismatch, only pairs up to the shorter length are used; extra names or extra
        // files are dropped after the error is logged.
        if (iNumContents != astrContentsFilenames.length) {
            LOG.severe("Invalid number of contents and constents' filenames setting the help");
            if (iNumContents > astrContentsFilenames.length) {
                iNumContents = astrContentsFilenames.length;
            }
        }
        
        // Each constructor reaches here with rootNode null, so the first pair becomes the root,
        // and its page is the one build shows first.
        if (rootNode == null) {
            final TreeEntryInfo info = new TreeEntryInfo(null, astrContentsNames[iIndex], 
                    astrContentsFilenames[iIndex]);
            rootNode = info.getNode();
            iIndex++;
        }

        while (iIndex < iNumContents) {
            // Later entries attach through their dotted names. An entry whose parent has not been
            // created yet is dropped with a warning, so parents must come before their children.
            new TreeEntryInfo(rootNode, astrContentsNames[iIndex], astrContentsFilenames[iIndex]);
            iIndex++;
        }
    }
    
    /**
     * Create the tree nodes.
     */
    private void createNodes(List<String> contentsNames, List<String> contentsFilenames) {
        
        if (contentsNames == null || contentsFilenames == null) {
            return;
        }
        Iterator<String> contEnum = contentsNames.iterator();
        Iterator<String> filesEnum = contentsFilenames.iterator();
        
        if (rootNode == null) {
            // The first pair from the iterators becomes the root.
            final TreeEntryInfo info = new TreeEntryInfo(rootNode, contEnum.next(), filesEnum.next());
            rootNode = info.getNode();
        }

        // Pairs are taken until either list runs out; any leftovers only cause a warning.
        while (contEnum.hasNext() && filesEnum.hasNext()) {
            new TreeEntryInfo(rootNode, contEnum.next(), filesEnum.next());
        }
        
        if (contEnum.hasNext() || filesEnum.hasNext()) {
            LOG.warning("Invalid number of contents and constents' filenames setting the help");
        }
    }

    /**
     * Display the page associated to the passed tree entry as GUI.
     */
    private void displayURL(TreeEntryInfo book) throws IOException {
        
        try	{
            // getURL caches its result, so the second call returns the same URL.
            editor.setPage(book.getURL());
            currentPage = book.getURL();
            
            TreeModel model = contents.getModel();
            // The contents pane is hidden while the root has no child to pick.
            if (contents.getModel().getChildCount(model.getRoot()) == 0 && contentPane != null) {
                contentPane.setVisible(false);
            }
        } catch (FileNotFoundException excp) {
            // A missing page is logged with its file path and currentPage is left unchanged; other
            // IOExceptions go to the caller.
            LOG.log(Level.WARNING, "Help - " + book.getURL().getFile(), excp);
        }
    }

    /**
     * The class <code>AlreadyExistException</code> groups exception of a existing node id.
     */
    class AlreadyExistException extends Exception
    {
        private static final long serialVersionUID = -4780560282377796929L;

        private TreePath path = null;

        /**
         * This form leaves the path null.
         */
        AlreadyExistException() {}

        AlreadyExistException(String strMsg, TreePath oPath) {
            super(strMsg);
            // The path is that of the node already present, which addOption selects when asked
            // before throwing.
            path = oPath;
        }
        
        /**
         * Get the tree path.
         */
        public TreePath getPath() {
            return path;
        }
    }
}
