package wenc.update.updateinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

@SuppressWarnings("rawtypes")
public class XMLToolTest {

	/**
	 * The two c elements appear in document order id 2 then id 1, so sorting by id reverses them;
	 * d's url value holds a colon and an equals sign.
	 */
	private static final String XML = "<a><b><c id=\"2\" name=\"y\">two</c><c id=\"1\" name=\"x\">one</c></b>"
			+ "<d url=\"h:p=1\">text</d></a>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		XMLTool.setImportExport(true);
	}

	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	/**
	 * Rewrites a.xml from XML on each call so every test starts from the same document.
	 */
	private XMLTool load() throws Exception {
		Files.write(new File(path("a.xml")).toPath(), XML.getBytes("UTF-8"));
		return new XMLTool(path("a.xml"));
	}

	/**
	 * Opens a new tool on the same file, so it sees only what was written to disk.
	 */
	private XMLTool reload(XMLTool tool) throws Exception {
		return new XMLTool(tool.filePath);
	}

	@Test
	public void opensOrCreatesFiles() throws Exception {
		// The two-argument form creates a root-only file when none exists; p.xml keeps its root p
		// even when reopened with the root name other.
		XMLTool tool = new XMLTool(path("r.xml"), "r");
		assertEquals(1, reload(tool).queryNodeCountByXpath("/r"));
		new XMLTool(path("p.xml"), "p", new String[] {"v"}, new String[] {"1"});
		assertEquals("1", new XMLTool(path("p.xml"), "other").getNodePropertiesValue("/p", "v"));
		// A null attribute value is written as an empty attribute.
		assertTrue(new XMLTool().createXML(path("c.xml"), "c", new String[] {"k"}, new String[] {null}));
		assertEquals(1, new XMLTool(path("c.xml")).queryNodeCountByXpath("/c[@k='']"));
		assertEquals(1, new XMLTool("<x><y/></x>".getBytes("UTF-8")).queryNodeCountByXpath("/x/y"));
		// The one-argument constructor throws when the file is missing.
		try {
			new XMLTool(path("none.xml"));
			fail();
		} catch (Exception e) {
		}
		// buildFile创建的是传入的文件
		assertEquals("b", tool.buildFile(path("b.xml"), "b").getRootElement().getName());
		assertEquals("1", tool.buildFile(path("q.xml"), "q", new String[] {"v"}, new String[] {"1"})
				.getRootElement().getAttributeValue("v"));
	}

	@Test
	public void queriesNodesAndAttributes() throws Exception {
		XMLTool tool = load();
		// The path-only form maps child element names to their text; the array form returns one
		// map per matched node holding the named children.
		assertEquals("text", tool.quertyNodeTextValueByPath("/a/*").get("d"));
		assertEquals("text", ((Map) tool.quertyNodeTextValueByPath("/a", new String[] {"d"}).get(0)).get("d"));
		assertEquals("2", ((Map) tool.quertyNodePropertiesValueByPath("/a/b/c", new String[] {"id"}).get(0)).get("id"));
		assertEquals("one", tool.getNodeValue("/a/b/c[@id='1']"));
		assertEquals("x", tool.getNodePropertiesValue("/a/b/c[@id='1']", "name"));
		// A missing attribute reads as the empty string, not null.
		assertEquals("", tool.getNodePropertiesValue("/a/b/c", "none"));
		assertEquals(2, tool.queryNodeCountByXpath("/a/b/c"));
		assertEquals(2, tool.getNode("/a/b/c").size());
		assertTrue(tool.lastNoteIsExistByXPath("/a/d"));
		assertFalse(tool.lastNoteIsExistByXPath("/a/e"));
		// A malformed XPath gives false instead of throwing.
		assertFalse(tool.lastNoteIsExistByXPath("/a/["));
		// lastNoteIsExistByPath accepts paths with or without a leading slash.
		assertTrue(tool.lastNoteIsExistByPath("a/b/c"));
		assertFalse(tool.lastNoteIsExistByPath("a/b/e"));
		assertTrue(tool.lastNoteIsExistByPath("/a/b/c"));
		assertFalse(tool.lastNoteIsExistByPath("/a/e"));
	}

	@Test
	public void addsNodes() throws Exception {
		XMLTool tool = load();
		// Each call on a/e/f adds another f element; name and value arrays of different lengths
		// add nothing and return false.
		tool.createNodePropertiesValue("a/e/f", "k", "1");
		tool.createNodeMultiPropertiesValue("a/e/f", new String[] {"k"}, new String[] {"2"});
		assertFalse(tool.createNodeMultiPropertiesValue("a/e/f", new String[] {"k"}, new String[0]));
		// The single-node form reuses an existing a/g and overwrites its attribute, leaving one g
		// with k = 4.
		tool.createSingleNodeMultiPropertiesValue("a/g", new String[] {"k"}, new String[] {"3"});
		tool.createSingleNodeMultiPropertiesValue("a/g", new String[] {"k"}, new String[] {"4"});
		tool.createChildNodeMultiPropertiesValueByXpath("/a/b/c", "h", null, null);
		// The first call adds /a/i and the second updates it in place, so only k = 6 remains.
		tool.createOrUpdateChildNodeMultiProValByXpath("/a/i", "a/i", new String[] {"k"}, new String[] {"5"});
		tool.createOrUpdateChildNodeMultiProValByXpath("/a/i", "a/i", new String[] {"k"}, new String[] {"6"});
		tool.createNodePropertiesValueToDoc("a/j", new String[] {"k"}, new String[] {"7"});

		XMLTool saved = reload(tool);
		assertEquals(2, saved.queryNodeCountByXpath("/a/e/f"));
		assertEquals(1, saved.queryNodeCountByXpath("/a/g"));
		assertEquals("4", saved.getNodePropertiesValue("/a/g", "k"));
		assertEquals(2, saved.queryNodeCountByXpath("/a/b/c/h"));
		assertEquals(1, saved.queryNodeCountByXpath("/a/i[@k='6']"));
		assertEquals(0, saved.queryNodeCountByXpath("/a/i[@k='5']"));
		assertEquals(0, saved.queryNodeCountByXpath("/a/j"));
		assertEquals(1, tool.queryNodeCountByXpath("/a/j"));
	}

	@Test
	public void changesOnlyAttributesTheNodesHave() throws Exception {
		XMLTool tool = load();
		// Updating an attribute a node lacks does not add it, so d never gains name.
		tool.updateNodePropertiesValue("/a/b/c", "name", "z");
		tool.updateNodePropertiesValue("/a/d", "name", "z");
		tool.updateNodePropertiesValue("/a/d", "url", "u");
		// 第一个节点b没有url属性
		assertTrue(tool.setNodeMultiPropertiesValue("/a/*", new String[] {"url", "mark"}, new String[] {"u", "m"}));
		tool.updateGroupPropsValueForTelBook("/a/b/c[@id='1']", null, "name", "t");
		// No attribute called none is added, as the //@none check shows.
		tool.updateNodeMultiPropertiesValue("/a/b/c", new String[] {"id", "none"}, new String[] {"9", "n"});
		tool.setNodeMultiPropertiesValue("/a/b/c", new String[] {"id", "name"}, new String[] {"9", "first"});
		tool.updateNodePropertiesValueToDoc("/a/b/c", "id", "0");

		XMLTool saved = reload(tool);
		assertEquals("first", saved.getNodePropertiesValue("/a/b/c[1]", "name"));
		assertEquals("t", saved.getNodePropertiesValue("/a/b/c[2]", "name"));
		assertEquals(2, saved.queryNodeCountByXpath("/a/b/c[@id='9']"));
		assertEquals(0, saved.queryNodeCountByXpath("//@none"));
		assertEquals(0, saved.queryNodeCountByXpath("/a/d/@name"));
		assertEquals("u", saved.getNodePropertiesValue("/a/d", "url"));
		assertEquals("m", saved.getNodePropertiesValue("/a/d", "mark"));
		assertEquals(2, tool.queryNodeCountByXpath("/a/b/c[@id='0']"));
	}

	@Test
	public void removesAttributesAndNodes() throws Exception {
		XMLTool tool = load();
		// The first two removals are saved, but batchDeleteNode changes only memory, so the file
		// keeps both c elements while the tool has one.
		tool.removeNodePropertiesValue("/a/b/c", "name");
		tool.deleteNode("/a/d");
		tool.batchDeleteNode("/a/b/c[@id='1']");
		XMLTool saved = reload(tool);
		assertEquals(0, saved.queryNodeCountByXpath("/a/b/c/@name"));
		assertEquals(0, saved.queryNodeCountByXpath("/a/d"));
		assertEquals(2, saved.queryNodeCountByXpath("/a/b/c"));
		assertEquals(1, tool.queryNodeCountByXpath("/a/b/c"));

		// This removal is saved, so the reloaded b has no children.
		tool.deleteNodeChilds("/a/b");
		assertEquals(0, reload(tool).queryNodeCountByXpath("/a/b/*"));
	}

	@Test
	public void setsTextAndWrites() throws Exception {
		XMLTool tool = load();
		// Missing elements along the path are created, as a/k/l shows.
		tool.setNodeValue("a/d", "new");
		tool.setNodeValue("a/k/l", "deep");
		// write saves to another path with owner-only read and write permissions and leaves a.xml
		// unchanged.
		tool.write(path("out.xml"));
		XMLTool out = new XMLTool(path("out.xml"));
		assertEquals("new", out.getNodeValue("/a/d"));
		assertEquals("deep", out.getNodeValue("/a/k/l"));
		assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(path("out.xml")).toPath())));
		assertEquals("text", reload(tool).getNodeValue("/a/d"));
	}

	@Test
	public void savesThroughTempFileAndRecovers() throws Exception {
		XMLTool tool = load();
		tool.setNodeValue("a/d", "saved");
		// saveFile writes through aTemp.xml and removes it once done; the saved file is owner read
		// and write only.
		assertTrue(tool.saveFile());
		assertFalse(new File(path("aTemp.xml")).exists());
		assertEquals("saved", reload(tool).getNodeValue("/a/d"));
		assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(path("a.xml")).toPath())));

		// 保存在删除和改名之间中断:只有aTemp.xml
		new File(path("a.xml")).renameTo(new File(path("aTemp.xml")));
		// Reopening reads the content back from aTemp.xml and leaves no temporary file behind.
		assertEquals("saved", reload(tool).getNodeValue("/a/d"));
		assertFalse(new File(path("aTemp.xml")).exists());
	}

	@Test
	public void sortsQueryResults() throws Exception {
		XMLTool tool = load();
		List rows = tool.quertyNodePropertiesValueByPath("/a/b/c", new String[] {"id", "name"});
		// Rows are ordered by the named key: asc on id puts id 1 (name x) first, and desc puts id
		// 2 (name y) first.
		assertEquals("x", ((Map) tool.getSordValueList(rows, "id", "asc").get(0)).get("name"));
		assertEquals("y", ((Map) tool.getSordValueList(rows, "id", "desc").get(0)).get("name"));
		// 排序值相同的行都保留
		tool.updateNodePropertiesValue("/a/b/c[@id='2']", "name", "x");
		rows = tool.quertyNodePropertiesValueByPath("/a/b/c", new String[] {"id", "name"});
		assertTrue(tool.getSordValueList(rows, "name", "asc").containsAll(rows));
	}
}
