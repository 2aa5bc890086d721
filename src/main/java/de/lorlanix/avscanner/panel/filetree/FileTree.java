package de.lorlanix.avscanner.panel.filetree;

import de.lorlanix.avscanner.local.FileIcon;
import de.lorlanix.avscanner.local.NodeList;
import de.lorlanix.avscanner.messages.NodeListMessage;
import de.lorlanix.avscanner.panel.AVScannerPanel;
import de.lorlanix.avscanner.panel.utils.GuiUtils;
import de.lorlanix.common.local.AVComputerListDiffList;
import de.lorlanix.framework.core.AVComputer;
import de.lorlanix.framework.core.AVMessageRecipient;
import de.lorlanix.framework.core.AVRegisterId;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.FileNotFoundException;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;

/**
 * Tree of the computers and their directories, each node with a check box. Directories are asked
 * from the computer's local object when a node is opened the first time.
 */
public class FileTree extends JPanel {

	private AVScannerPanel panel = null;
	private DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	// asksAllowsChildren: nodes not yet loaded are shown as expandable
	private DefaultTreeModel model = new DefaultTreeModel(root, true);
	private JTree tree = null;
	// key ("localhost:", "localhost:/home", "address:/tmp") -> Node
	private Hashtable nodes = new Hashtable();
	private boolean noCommercial = false;
	/**
	 * One listener for every check box: the scan button is enabled while any registered node is
	 * checked.
	 */
	private ItemListener toggleListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			panel.startenEnable(isAnySelected());
		}
	};

	/**
	 * creates the empty tree
	 * 
	 * @param panel
	 *            the scanner panel (messenger and scan button)
	 */
	public FileTree(AVScannerPanel panel) {
		this.panel = panel;
		setLayout(new BorderLayout());
		tree = new JTree(model);
		tree.setName("filetree");
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		// rows take the height of the node panels
		tree.setRowHeight(0);
		tree.setCellRenderer(new NodeRenderer());
		tree.setCellEditor(new NodeEditor());
		tree.setEditable(true);
		tree.addTreeWillExpandListener(new TreeWillExpandListener() {
			public void treeWillExpand(TreeExpansionEvent e) {
				Object o = e.getPath().getLastPathComponent();
				// The node is marked as asked when the question is posted, so expanding it again
				// before the answer posts nothing more.
				if (o instanceof Node && !((Node) o).isAsked())
					askDirectories((Node) o);
			}

			public void treeWillCollapse(TreeExpansionEvent e) {
			}
		});
		setBackground(tree.getBackground());
		add(tree, BorderLayout.CENTER);
	}

	/**
	 * adds a node for each added computer and removes the nodes of removed computers
	 * 
	 * @param diff
	 *            the added and removed computers
	 */
	public void refresh(final AVComputerListDiffList diff) {
		GuiUtils.onEdt(new Runnable() {
			public void run() {
				// Removals come first, so a computer removed and added in the same diff gets a
				// fresh node under the same key.
				Vector removed = diff.getRemovedComputers();
				for (int i = 0; i < removed.size(); i++) {
					Node node = (Node) nodes.get(computerKey((AVComputer) removed.get(i)));
					if (node != null) {
						unregister(node);
						model.removeNodeFromParent(node);
					}
				}
				Vector added = diff.getAddedComputers();
				for (int i = 0; i < added.size(); i++) {
					AVComputer computer = (AVComputer) added.get(i);
					String key = computerKey(computer);
					// A second computer with the same address maps to the same key and gets no
					// node of its own.
					if (!nodes.containsKey(key)) {
						ComputerNode node = new ComputerNode(key, computer);
						register(node, computer);
						model.insertNodeInto(node, root, root.getChildCount());
					}
				}
				// A removed computer may have held the only checked node.
				panel.startenEnable(isAnySelected());
			}
		});
	}

	/**
	 * puts the directories of an answer of the local object under the node it was asked for
	 * 
	 * @param m
	 *            the answer; its origin computer and path name the node
	 * @throws FileNotFoundException
	 *             if no node has that computer and path
	 */
	public void populateDirectories(final NodeListMessage m) throws FileNotFoundException {
		final AVComputer computer = m.getOriginComputer();
		final String computerkey = (computer == null) ? "" : computerKey(computer);
		// Built off the Swing thread, e.g. "localhost:" + "/home" = "localhost:/home"; a null path
		// names the computer node itself.
		final String key = computerkey + (m.getAbsolutePfad() == null ? "" : m.getAbsolutePfad());
		// Set inside the runnable and read after onEdt returns; it stays false if the wait was
		// interrupted or the runnable failed.
		final boolean[] found = new boolean[1];
		GuiUtils.onEdt(new Runnable() {
			public void run() {
				// a message without origin computer has no node
				Node node = (computer == null) ? null : (Node) nodes.get(key);
				if (node == null)
					return;
				found[0] = true;
				// An answer also counts for a node never expanded, so a later expand does not ask
				// again.
				node.setAsked(true);
				// drop what an earlier answer put there
				for (int i = node.getChildCount() - 1; i >= 0; i--) {
					unregister((Node) node.getChildAt(i));
					node.remove(i);
				}
				NodeList list = m.getNodeList();
				Vector kinder = (list == null) ? null : list.getKinder();
				if (list != null)
					node.setHasFiles(list.hasFiles());
				// DefaultMutableTreeNode refuses to add children while allowsChildren is false, as
				// a leaf left by an earlier empty answer has it.
				node.setAllowsChildren(true);
				if (kinder != null) {
					for (int i = 0; i < kinder.size(); i++) {
						FileIcon fi = (FileIcon) kinder.get(i);
						Node child = new Node(computerkey + fi.absoluterPfad, fi.absoluterPfad,
								fi.dateiname, iconOf(list, fi.index));
						// In NO_COMMERCIAL mode the new nodes of a remote computer come disabled.
						register(child, computer);
						node.add(child);
					}
				}
				// a directory without sub-directories becomes a leaf
				node.setAllowsChildren(node.getChildCount() > 0);
				// The children were changed past the model, so the tree is told once for the whole
				// subtree.
				model.nodeStructureChanged(node);
			}
		});
		// Thrown on the caller's thread, once the Swing thread is done.
		if (!found[0])
			throw new FileNotFoundException(GuiUtils.text("tree_no_node") + " " + key);
	}

	/**
	 * gives back the selected paths of a computer
	 * 
	 * @param computerKey
	 *            "localhost:" or address + ":"
	 * @return "" alone if the computer itself is selected, else the absolute paths of the
	 *         selected directories (without those below a selected one); empty if none
	 */
	public Vector getSelection(String computerKey) {
		Vector selection = new Vector();
		Node node = (Node) nodes.get(computerKey);
		if (node == null)
			return selection;
		// The whole computer; the paths below it are left out.
		if (node.isSelected())
			selection.add("");
		else
			collectSelected(node, selection);
		return selection;
	}

	/**
	 * gives back the node with the given key
	 * 
	 * @param key
	 *            computer key ("localhost:", "address:") plus absolute path for directories
	 * @return the node or null
	 */
	public Node getNode(String key) {
		return (Node) nodes.get(key);
	}

	/**
	 * from now on only the nodes of the local computer can be selected
	 * 
	 */
	public void setNO_COMMERCIALModus() {
		GuiUtils.onEdt(new Runnable() {
			public void run() {
				noCommercial = true;
				// The edited cell is the node's own panel, so editing is stopped before its check
				// box is disabled.
				if (tree.isEditing())
					tree.cancelEditing();
				for (int i = 0; i < root.getChildCount(); i++) {
					// Only refresh inserts under the root, always ComputerNodes.
					ComputerNode computernode = (ComputerNode) root.getChildAt(i);
					if (computernode.getAVComputer().isLocal())
						continue;
					Enumeration e = computernode.preorderEnumeration();
					while (e.hasMoreElements()) {
						NodePanel p = ((Node) e.nextElement()).getPanel();
						// Unchecking fires toggleListener per node; the call below settles the
						// button once more.
						p.getCheckBox().setSelected(false);
						p.setEnabled(false);
					}
				}
				panel.startenEnable(isAnySelected());
				tree.repaint();
			}
		});
	}

	/**
	 * asks the computer's local object for the directories of a node (roots for a computer node)
	 */
	private void askDirectories(Node node) {
		node.setAsked(true);
		Vector computers = new Vector();
		// The node must hang below a ComputerNode, or the walk up reaches null and fails.
		computers.add(computerNodeOf(node).getAVComputer());
		panel.getMessenger().postMessage(new NodeListMessage(new AVMessageRecipient(
				new AVRegisterId("hbedv_avscanner_local"), computers), node.getAbsolutePath()));
	}

	/**
	 * adds a new node to the key table and wires its check box
	 */
	private void register(Node node, AVComputer computer) {
		nodes.put(node.getKey(), node);
		node.getPanel().getCheckBox().addItemListener(toggleListener);
		if (noCommercial && !computer.isLocal())
			node.getPanel().setEnabled(false);
	}

	/**
	 * removes a node and all nodes below it from the key table
	 */
	private void unregister(Node node) {
		// The walk includes the node itself.
		Enumeration e = node.preorderEnumeration();
		while (e.hasMoreElements())
			nodes.remove(((Node) e.nextElement()).getKey());
	}

	/**
	 * adds the paths of the selected nodes below node, not looking below a selected one
	 */
	private void collectSelected(Node node, Vector selection) {
		for (int i = 0; i < node.getChildCount(); i++) {
			Node child = (Node) node.getChildAt(i);
			if (child.isSelected())
				selection.add(child.getAbsolutePath());
			else
				collectSelected(child, selection);
		}
	}

	private boolean isAnySelected() {
		// Counts every registered node, also those below collapsed ones.
		Enumeration e = nodes.elements();
		while (e.hasMoreElements()) {
			if (((Node) e.nextElement()).isSelected())
				return true;
		}
		return false;
	}

	private ComputerNode computerNodeOf(Node node) {
		Object o = node;
		while (!(o instanceof ComputerNode))
			o = ((Node) o).getParent();
		return (ComputerNode) o;
	}

	/**
	 * the icon at index of the answer; null if the answer has none there
	 */
	private Icon iconOf(NodeList list, int index) {
		try {
			return list.getIconAt(index);
		} catch (RuntimeException e) {
			// the local object gives index 0 also when it found no icon at all
			return null;
		}
	}

	private static String computerKey(AVComputer computer) {
		// The local computer is "localhost:" whatever its address; a remote one is its address
		// plus ":".
		return computer.isLocal() ? "localhost:" : computer.getAddress() + ":";
	}

	/**
	 * shows the node's own panel
	 */
	private class NodeRenderer implements TreeCellRenderer {
		// for the hidden root, which the tree also measures
		private JLabel empty = new JLabel();

		public Component getTreeCellRendererComponent(JTree t, Object value,
				boolean selected, boolean expanded, boolean leaf, int row, boolean focus) {
			if (value instanceof Node)
				return ((Node) value).getPanel();
			return empty;
		}
	}

	/**
	 * edits with the node's own panel, so a click reaches its check box
	 */
	private class NodeEditor extends AbstractCellEditor implements TreeCellEditor {
		private Node node = null;

		public Component getTreeCellEditorComponent(JTree t, Object value,
				boolean selected, boolean expanded, boolean leaf, int row) {
			node = (Node) value;
			// The editor returns the very panel the renderer shows, so a click toggles the node's
			// own check box.
			return node.getPanel();
		}

		public boolean isCellEditable(EventObject e) {
			// Only a click starts editing; keys do not.
			return e instanceof MouseEvent;
		}

		// the model stores this as the node's user object: keep the name
		public Object getCellEditorValue() {
			return node.getUserObject();
		}
	}
}
