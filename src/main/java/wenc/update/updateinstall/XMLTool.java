package wenc.update.updateinstall;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

/**
 * 
 * xml操作的公用类
 * 
 *
 */
public class XMLTool{	
	/**
	 * The single in-memory document that every query and edit works on. Each buildFile or
	 * buildByByteArray call replaces it, and edits reach disk only through saveFile or write.
	 */
	private Document oDoc = null;
    /**
     * Static, so the choice applies to every instance and to later createXML calls until
     * setImportExport changes it.
     */
    private static boolean isImportExport = false;//为true时直接使用传入的文件路径
    /**
     * Set to true only by the private createXML overloads when they had to write a new file;
     * within this class only setCreateFlag resets it.
     */
    private boolean createFlag = false;//创建新的xml文件
    /**
     * Encoding used by createXML and setXmlFile when writing; write(filename) does not use it.
     */
    private String charSet = "UTF-8";//格式化编码
    
    /**
     * Resolved path of the backing file, set by the path constructors and the public createXML;
     * saveFile writes back to it and derives its temp name from it.
     */
    public String filePath = null;
	public static boolean updateFileFlag = true;
    
    private static XMLTool xmlComm = null;
    /**
     * Returns one shared instance built with the no-argument constructor on the first call. It
     * starts with no document, so a build method must load oDoc before any query or edit.
     */
    public static XMLTool getXmlTool(){
    	if(xmlComm==null){
    		xmlComm = new XMLTool();
    	}
    	return xmlComm;
    }
    
    /**
     * Creates an instance with no document and no file path; buildFile or buildByByteArray must be
     * called before it is used.
     */
    public XMLTool(){
    	
    }
    
    /**
     * Resolves the path, recovers a leftover temp file through renameFile, then loads it with the
     * one-argument buildFile. The file must already exist, because that buildFile throws on a
     * missing file, and the error is rethrown as a plain Exception carrying only the original's
     * text.
     */
    public XMLTool(String filePath) throws Exception{
    	String path = null;
    	
		try {			
			if(isImportExport){
				this.filePath = filePath;
			}else{
				// Relative paths are joined to the working directory from getClassPath, e.g.
				// conf/auth/auth.xml under /opt/app gives /opt/app/conf/auth/auth.xml, and then
				// passed through TextUtil.replaceStr1 with the two backslash patterns and '/' as
				// the replacement.
				path = getClassPath()+"/"+filePath;
				path = TextUtil.replaceStr1(path, "\\/", "/");
				path = TextUtil.replaceStr1(path, "\\", "/");
				this.filePath = path;
			}
			// renameFile must run before loading: when an earlier saveFile deleted the original
			// but did not finish its rename, the temp copy is moved back into place so the load
			// finds it.
			renameFile(this.filePath);
			buildFile(this.filePath);
		} catch (Exception ex) {
			throw new Exception(ex.toString());
		} finally{
			path = null;
		}
	}
    /**
     * 
     * @param filePath         // xml 文件存放的路径，如：conf/auth/auth.xml
     * @param rootName    // xml 文件根节点名称
     * @throws Exception
     */
    public XMLTool(String filePath, String rootName) throws Exception {
    	// Same path handling as the one-argument constructor, but the two-argument buildFile first
    	// writes a file with an empty root element when none exists, so a missing file does not
    	// fail construction.
    	String path = null;
    	
		try {
			if(isImportExport){
				this.filePath = filePath;
			}else{
				path = getClassPath()+"/"+filePath;
				path = TextUtil.replaceStr1(path, "\\/", "/");
				path = TextUtil.replaceStr1(path, "\\", "/");
				this.filePath = path;
			}
			renameFile(this.filePath);
			buildFile(this.filePath, rootName);
		} catch (Exception ex) {
			throw new Exception(ex.toString());
		} finally{
			path = null;
		}
	}
    /*
     * 
     * @param filePath                   // xml 文件存放的路径，如：conf/auth/auth.xml
     * @param rootName			  // 文件根节点名称
     * @param propertiesName      // 根节点多属性名称数组
     * @param propertiesValue     // 根节点多属性值数组，和属性值名称一一对应
     * @throws Exception						
     */
    public XMLTool(String filePath, String rootName, String[] propertiesName, String[] propertiesValue) throws Exception {
    	// Like the two-argument constructor, except that a newly created root also receives the
    	// given attributes, with names and values paired by index.
    	String path = null;
		try {
			if(isImportExport){
				this.filePath = filePath;
			}else{
				path = getClassPath()+"/"+filePath;
				path = TextUtil.replaceStr1(path, "\\/", "/");
				path = TextUtil.replaceStr1(path, "\\", "/");
				this.filePath = path;
			}
			renameFile(this.filePath);
			buildFile(this.filePath, rootName, propertiesName, propertiesValue);			
		} catch (Exception ex) {
			throw new Exception(ex.toString());
		}finally{
			path = null;
		}
	}


    /**
     * create xml file
     * 
     * @param pathFilename  // xml 文件路径（绝对：d:/123/example.xml）
     * @param rootName     // xml root node/file name
     * @param strPropertiesName
     * @param strPropertiesValue
     * @return
     * @throws Exception
     */
    public boolean createXML(String pathFilename, String rootName, String[] strPropertiesName, String[] strPropertiesValue) throws Exception {
        // Writes a new document whose root carries the given attributes, replacing any existing
        // file at the path, and returns false instead of throwing when anything fails. It sets
        // filePath to the new file but does not load the new document into oDoc.
        boolean flag = true;
        String path = null;
        Document doc = null;
        XMLOutputter XMLOut = null;
        FileOutputStream fileOutput = null;
        Element root = null;
        try {
        	if(isImportExport){
        		filePath = pathFilename;
			}else{
				path = getClassPath()+"/"+pathFilename;
				path = TextUtil.replaceStr1(path, "\\/", "/");
				path = TextUtil.replaceStr1(path, "\\", "/");
				filePath = path;
			}
			root = new Element(rootName);
			// Values are read at each name's index, so a values array shorter than the names
			// raises an exception and the result is false; a null value is written as an empty
			// attribute.
			for (int i = 0; i < strPropertiesName.length; i++) {
				root.setAttribute(strPropertiesName[i], strPropertiesValue[i] == null ? "" : strPropertiesValue[i]);
			}
			doc = new Document(root);			
			// Compact format with a four-space indent and charSet encoding, the same settings
			// setXmlFile uses for saves.
			Format format = Format.getCompactFormat();
			format.setEncoding(charSet);
			format.setIndent("    ");
			XMLOut = new XMLOutputter(format);
			fileOutput = new FileOutputStream(new File(filePath));
			XMLOut.output(doc, fileOutput);
        } catch (Exception e) {
            flag = false;
        }finally{
        	if( null != fileOutput){
				try {
					fileOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
        return flag;
    }    
    
    // private method
    private boolean createXML1(String path, String rootName, String[] strPropertiesName, String[] strPropertiesValue) throws Exception {
        // Writes the attributed root only when no file exists at path, and then sets createFlag.
        // An existing file is left untouched and the result is still true; a write error gives
        // false.
        boolean flag = true;
        Document doc = null;
        Element root = null;
        Format format = null;
        XMLOutputter XMLOut = null;
        FileOutputStream fileOutput = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                createFlag = true;
                root = new Element(rootName);
                
                for (int i = 0; i < strPropertiesName.length; i++) {
                    root.setAttribute(strPropertiesName[i], strPropertiesValue[i] == null ? "" : strPropertiesValue[i]);
                }
                doc = new Document(root);
                
                format = Format.getCompactFormat();
                format.setEncoding(charSet);
                format.setIndent("    ");
                XMLOut = new XMLOutputter(format);

                fileOutput = new FileOutputStream(new File(path));
                XMLOut.output(doc, fileOutput);
            }
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        } finally{
        	path = null;
        	format = null;
        	XMLOut = null;
        	if(null != fileOutput){
				try {
					fileOutput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
        }
        return flag;
    }

    // private method
    private boolean createXML(String path, String rootName) throws Exception {
        // Sets createFlag whenever it has to write the file and returns false if the write fails.
        // An IOException from closing the stream is not wrapped here and leaves the method.
        boolean flag = true;
        Document doc = null;
        Element root = null;
        XMLOutputter XMLOut = null;
        FileOutputStream fileOutput = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                createFlag = true;
                root = new Element(rootName);
                doc = new Document(root);

                Format format = Format.getCompactFormat();
                format.setEncoding(charSet);
                format.setIndent("    ");
                XMLOut = new XMLOutputter(format);

                fileOutput = new FileOutputStream(new File(path));
                XMLOut.output(doc, fileOutput);
            }
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        } finally {
        	path = null;
        	root = null;
        	XMLOut = null;
        	if(null != fileOutput){
                fileOutput.close();
            }
        }
        return flag;
    }

	
	/**
	 * 获取程序执行的根目录
	 * @return
	 */
	public static String getClassPath(){
		// Returns the JVM working directory from user.dir, which the path constructors use as the
		// base for relative paths; the empty string is returned if reading the property throws.
		String path = "";
		
		try {
			path = System.getProperty("user.dir");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return path;
	}

    /**
     * 使用文件名称路径构建xml文档对象，文件不存在时先创建。
     * 
     * @param filePath 文件路径
     * @param rootName 根节点名称
     * @return
     */
	public Document buildFile(String filePath, String rootName){
		// Reads filePath into oDoc after making sure the file exists. Failures are printed, not
		// thrown, so the caller then gets whatever oDoc held before, which is null on a fresh
		// instance.
		SAXBuilder builder = new SAXBuilder();
		FileInputStream fileInput = null;
		
		try {
			// These two SAX features stop the parser from resolving external general and parameter
			// entities while reading the file.
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// createXML writes a file holding only an empty root only when no file exists at
			// filePath.
			createXML(filePath, rootName);
			
			fileInput = new FileInputStream(new File(filePath));
			oDoc = builder.build( fileInput );
			
			if(oDoc==null){
				throw new Exception("read xml file error :["+ filePath +"]");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally{
			if(fileInput!=null){
				try{
					fileInput.close();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			
			builder = null;
		}
		return oDoc;
	}

    /**
     * 使用文件名称路径构建xml文档对象，文件不存在时先创建。
     * 
     * @param filePath 文件路径
     * @param rootName 根节点名称
     * @return
     */
	public Document buildFile(String filePath, String rootName, String[] propertiesName, String[] propertiesValue){
		// Same as the two-argument form, except that a newly created root gets the given
		// attributes through createXML1.
		SAXBuilder builder = null;
		FileInputStream fileInput = null;
		
		try {
			builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			createXML1(filePath, rootName, propertiesName, propertiesValue);
			
			fileInput = new FileInputStream(new File(filePath));
			oDoc = builder.build( fileInput );
			
			if(oDoc==null){
				throw new Exception("read xml file error :["+ filePath +"]");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally{
			if(fileInput!=null){
				try{
					fileInput.close();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			
			builder = null;
		}
		return oDoc;
	}
	/**
     * 使用文件名称路径构建xml文档对象。
     * 
     * @param filePath 文件路径
     * @return
     */
	public Document buildFile(String filePath) throws Exception{
		// Loads filePath into oDoc without creating it; any failure, such as a missing file or
		// malformed XML, is printed and replaced by an Exception with a fixed message.
		SAXBuilder builder = null;
		builder = new SAXBuilder();
		FileInputStream fileInput = null;
		
		try {
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			fileInput = new FileInputStream(new File(filePath));
			oDoc = builder.build( fileInput );
			
			if(oDoc==null){
				throw new Exception("read xml file error :["+ filePath +"]");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception("read xml file error");
		} finally{
			if(fileInput!=null){
				try{
					fileInput.close();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			
			builder = null;
		}
		return oDoc;
	}

	/**
	 * 使用路径创建某节点的属性值如果节点不存在就创建节点的路径，并为节点赋值。
	 * 如：创建创建节点的路径
	 * /a/b/c2
	 * b节点存在但是没有c2节点，创建c2节点，
	 * /a/b2/c2
	 * b2节点和c2节点都不存在，创建b2,c2节点，
	 * 每执行一次下面的方法就会在最后一级下新增一个c2节点并设置属性值，
	 * 然后保存到文件
	 * 
	 * @param strNodeNamePath    路径节点，如/a/b/c2
	 * @param strPropertiesName  节点属性名称
	 * @param strPropertiesValue 节点属性值
	 * 
	 * @return true 成功，false 失败
     *
     */
	public synchronized boolean createNodePropertiesValue(String strNodeNamePath, String strPropertiesName, String strPropertiesValue) {
		// Walks the path below the root, creating each missing middle element and reusing the
		// first existing one of that name, then always appends a new last element with one
		// attribute and saves. Calling it twice with /a/b/c2 leaves two c2 elements under b; a
		// path naming only the root adds nothing but still saves.
		boolean flag = true;

		String[] pathParts = null;
		
		Element element = null;
		Element elementnew = null;
		try {
			// parsePropertyName drops the root's own name, so /a/b/c2 on root a yields the parts b
			// and c2.
			pathParts = parsePropertyName(strNodeNamePath);

			element = oDoc.getRootElement();
			
			for (int iLoop = 0; iLoop < pathParts.length; iLoop++) {
				if (iLoop == pathParts.length - 1) {				
					elementnew = new Element(pathParts[iLoop]);
					elementnew.setAttribute(strPropertiesName, strPropertiesValue == null ? ""
							: strPropertiesValue);
					element.addContent(elementnew);
				} else {
					if (element.getChild(pathParts[iLoop]) == null) {
						element.addContent(new Element(pathParts[iLoop]));
					}
					element = element.getChild(pathParts[iLoop]);
				}
			}
			
			// The method's result is the save result. An exception before this point returns
			// false, and any middle elements already added stay in oDoc unsaved.
			flag = saveFile();
			
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally{
			element = null;
			elementnew = null;
			pathParts = null;
		}
		return flag;

	}
	/**
	 * 使用表达式来更新节点对应的属性值 
	 * 如： strNodeNamePath 为:"/server/base" ，strPropertiesName 为：password 需要更新为88888888
	 * 使用XPath 表达式来定位需要修改的节点，修改/server/base节点下面的password属性值
	 * 此方法直接对文件进行修改
	 * @param strNodeNamePath  表达式
	 * @param strPropertiesName   需要更新的属性节点名称
	 * @param strPropertiesValue   需要更新的属性值
	 * @return true 成功，false 失败
	 * @throws Exception
	 */
	public synchronized boolean updateNodePropertiesValue(
			String strNodeNamePath, String strPropertiesName,
			String strPropertiesValue) throws Exception {
		// Sets one attribute on every element the XPath selects, but only where that element
		// already has an attribute of that name, compared ignoring case; no attribute is added to
		// elements without it. The file is saved even when nothing matched, and errors are
		// rethrown after being printed.
		boolean flag = true;
		List list = null;
		XPath elementPath = null;
		Element element = null;
		
		try {
			List attList = null;						
			String attName = "";			
			
			elementPath = XPath.newInstance(strNodeNamePath);
			list = elementPath.selectNodes(oDoc);
			
			Iterator i = list.iterator();
			while (i.hasNext()) {
				// The cast assumes the XPath selects elements; an expression selecting attributes
				// or text raises ClassCastException, which is rethrown.
				element = (Element) i.next();
				attList = element.getAttributes();
				
				boolean isAttr = false;
				for (int j = 0; j < attList.size(); j++) {
					// The attribute name is cut from the attribute's toString text with
					// TextUtil.rLeft and rRight and trimmed before it is compared.
					attName = TextUtil.rRight(TextUtil.rLeft(attList
							.get(j).toString(), "="), ":").trim();
					if (attName.equalsIgnoreCase(strPropertiesName)) {
						isAttr = true;						
						break;
					}
				}
				if (isAttr) {
					// setAttribute uses the name as spelt in the file, so a match that differs
					// only in case replaces that attribute.
					element.setAttribute(attName,
							strPropertiesValue == null ? "" : strPropertiesValue);
				}
			}
			
			flag = saveFile();
			
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
			throw new Exception(e.toString());
		} finally{
			elementPath = null;
			list = null;
		}
		
		return flag;
	}
	
	/**
	 * 使用表达式来更新节点对应的属性值
	 * 此方法只更新doc对象，不直接更新到文件，
	 * 方法和updateNodePropertiesValue完全相同，不同之处在于是否直接存储到文件
	 * @param strNodeNamePath
	 * @param strPropertiesName
	 * @param strPropertiesValue
	 * @return
	 * @throws Exception
	 */
	public synchronized boolean updateNodePropertiesValueToDoc(
			String strNodeNamePath, String strPropertiesName,
			String strPropertiesValue) throws Exception {
		// Same matching and update as updateNodePropertiesValue but without saving, so several
		// edits can be made and then written together with saveFile or write.
		boolean flag = true;
		List list = null;
		XPath elementPath = null;
		Element element = null;
		
		try {
			List attList = null;						
			String attName = "";			
			
			elementPath = XPath.newInstance(strNodeNamePath);
			list = elementPath.selectNodes(oDoc);
			
			Iterator i = list.iterator();
			while (i.hasNext()) {
				element = (Element) i.next();
				attList = element.getAttributes();
				
				boolean isAttr = false;
				for (int j = 0; j < attList.size(); j++) {
					attName = TextUtil.rRight(TextUtil.rLeft(attList
							.get(j).toString(), "="), ":").trim();
					if (attName.equalsIgnoreCase(strPropertiesName)) {
						isAttr = true;						
						break;
					}
				}
				if (isAttr) {
					element.setAttribute(attName,
							strPropertiesValue == null ? "" : strPropertiesValue);
				}
			}
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
			throw new Exception(e.toString());
		} finally{
			list = null;
			elementPath = null;
			element = null;
		}
		
		return flag;
	}
	
	/**
	 * 使用表达式来更新节点对应的属性值
	 * 
	 * @param strNodeNamePath
	 * @param sselectionNode
	 * @param strPropertiesName
	 * @param strPropertiesValue
	 * @return
	 * @throws Exception
	 */
	public synchronized boolean updateGroupPropsValueForTelBook(
			String strNodeNamePath, String sselectionNode,
			String strPropertiesName, String strPropertiesValue) throws Exception {
		// Performs the same single-attribute update and save as updateNodePropertiesValue on the
		// elements selected by strNodeNamePath.
		boolean flag = true;
		XPath elementPath = null;
		List list = null;
		Element element = null;
		
		try {
			List attList = null;
			String attName = "";						
			
			elementPath = XPath.newInstance(strNodeNamePath);
			list = elementPath.selectNodes(oDoc);
			
			Iterator i = list.iterator();
			while (i.hasNext()) {
				element = (Element) i.next();
				attList = element.getAttributes();
				
				boolean isAttr = false;
				for (int j = 0; j < attList.size(); j++) {
					attName = TextUtil.rRight(TextUtil.rLeft(attList
							.get(j).toString(), "="), ":").trim();
					if (attName.equalsIgnoreCase(strPropertiesName)) {
						isAttr = true;						
						break;
					}
				}
				if (isAttr) {
					element.setAttribute(attName,
							strPropertiesValue == null ? ""
									: strPropertiesValue);
				}				
			}
			
			flag = saveFile();			
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
			throw new Exception(e.toString());
		} finally {
			elementPath = null;
			list = null;
		}
		
		return flag;
	}
	
	/**
	 * 根据表达式查找节点，查到则给查到的节点设置属性值，
	 * 查询结果为空时按strCreateNodePath路径创建节点并赋值。
	 * 
	 * @param strQueryPath  查询节点的表达式
	 * @param strCreateNodePath   被创建的节点路径
	 * @param strPropertiesName  需要赋值的属性名称
	 * @param strPropertiesValue  需要赋值属性值
	 * @return
	 */
	public synchronized boolean createOrUpdateChildNodeMultiProValByXpath(
			String strQueryPath, String strCreateNodePath,
			String[] strPropertiesName, String[] strPropertiesValue) {
		// When the query selects nothing, the element is built along strCreateNodePath by
		// createSingleNodeMultiPropertiesValue. Otherwise every selected element gets all the
		// given attributes, added or replaced. Either way the document is saved, and arrays of
		// unequal length return false without touching it.
		boolean flag = true;
		XPath elementPath = null;
		List list = null;
		Element element = null;
		try {
			// Null arrays skip the length check, because checkLength would throw on them; with
			// null arrays the matches are left unchanged but still saved.
			if( strPropertiesName == null || strPropertiesValue == null || checkLength(strPropertiesName, strPropertiesValue) ){
				elementPath = XPath.newInstance(strQueryPath);
				list = elementPath.selectNodes(oDoc);				
				if(list != null && list.size() == 0){
					// createSingleNodeMultiPropertiesValue reuses the first existing element at
					// each level. For query /a/b[@id='2'] and create path /a/b, an existing b with
					// id 1 is the one whose attributes are overwritten. It also saves on its own,
					// and its return value is ignored here.
					createSingleNodeMultiPropertiesValue(strCreateNodePath,strPropertiesName,strPropertiesValue);
				}else{
					Iterator i = list.iterator();
					while (i.hasNext()) {
						element = (Element) i.next();				
						if(strPropertiesName != null && strPropertiesValue != null){
							for(int m=0; m< strPropertiesName.length;m++){
								element.setAttribute(strPropertiesName[m],strPropertiesValue[m] == null ? "" : strPropertiesValue[m]);
							}
						}					
					}
				}
				flag = saveFile();
			}else{
				return false;
			}
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally{
			elementPath = null;
			list = null;			
		}				
		return flag;
	}
	
	/**
	 * 获取某节点下的属性值，
	 * 如strPropertiesName = abc;  的属性值，
	 * 如果不存在abc属性，则返回0长度的值（""）。
	 * 
	 * @param strNodeNamePath
	 * @param strPropertiesName
	 * @return
	 */
	public String getNodePropertiesValue(String strNodeNamePath, String strPropertiesName){
		// Reads the attribute from the first selected element only. When nothing matches or the
		// attribute is absent, the null dereference is caught and the initial empty string is
		// returned.
		Element element = null;
		String value = "";
		XPath elementPath = null;
		List list = null;
		
		try {
			elementPath = XPath.newInstance(strNodeNamePath);
			list = elementPath.selectNodes(oDoc);
			Iterator i = list.iterator();
			if (i.hasNext()) {
				element = (Element) i.next();
			}
			value = Tools.checkNull((element.getAttribute(strPropertiesName).getValue()));			
		} catch (Exception e) {
			e.printStackTrace();			
		} finally{
			elementPath = null;
			list = null;
		}
		
		return value;
	}
	/**
	 * 使用表达式来查询节点的数量
	 * @param xpath
	 * @return
	 */
	public int queryNodeCountByXpath(String xpath){
		// Counts every node the XPath selects, of any kind; an invalid expression gives 0.
		int j = 0;//用于返回客户端
		XPath elementPath = null;
		
		try{
			elementPath = XPath.newInstance(xpath);
			List list  = elementPath.selectNodes(oDoc);
			if( list != null){
                j = list.size();
			}
		}catch(Exception e){
            j = 0;
			e.printStackTrace();
		}finally{
			elementPath = null;
		}
		
		return j;		
	}

	/**
	 * 使用路径创建某节点的属性值，如果节点不存在就创建节点的路径，并为节点赋值。
	 * 最后一个节点是要创建的节点，以上的节点如果存在就不在创建
	 * 
	 * @param strNodeNamePath
	 * @param strPropertiesName
	 * @param strPropertiesValue
	 * @return
	 */
	public synchronized boolean createNodeMultiPropertiesValue(
			String strNodeNamePath, String[] strPropertiesName,
			String[] strPropertiesValue) {
		// Same walk as createNodePropertiesValue, appending a new last element with several
		// attributes. The result is false when the arrays differ in length or either one is null,
		// since checkLength then throws and the exception is caught.
		boolean flag = false;		
		String[] pathParts = null;
		Element element = null;
		
		try {
			if (checkLength(strPropertiesName, strPropertiesValue)) {
				pathParts = parsePropertyName(strNodeNamePath);

				element = oDoc.getRootElement();
				Element elementnew = null;				
				for (int iLoop = 0; iLoop < pathParts.length; iLoop++) {
					if (iLoop == pathParts.length - 1) {
						elementnew = new Element(pathParts[iLoop]);
						for (int i = 0; i < strPropertiesName.length; i++) {
							elementnew.setAttribute(strPropertiesName[i], strPropertiesValue[i] == null ? ""
									: strPropertiesValue[i]);
						}
						element.addContent(elementnew);
					} else {
						if (element.getChild(pathParts[iLoop]) == null) {
							element.addContent(new Element(pathParts[iLoop]));
						}
						element = element.getChild(pathParts[iLoop]);
					}
				}
				flag = saveFile();
			}
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally{
			pathParts = null;			
		}
		return flag;
	}
	
	/**
	 * Builds the same element as createNodeMultiPropertiesValue but only in oDoc; true means the
	 * element was added, not that anything was written.
	 */
	public synchronized boolean createNodePropertiesValueToDoc(
			String strNodeNamePath, String[] strPropertiesName,
			String[] strPropertiesValue) {
		boolean flag = false;
		
		String[] pathParts = null;
		Element element = null;
		
		try {
			if (checkLength(strPropertiesName, strPropertiesValue)) {
				pathParts = parsePropertyName(strNodeNamePath);
				
				element = oDoc.getRootElement();
				Element elementnew = null;				
				for (int iLoop = 0; iLoop < pathParts.length; iLoop++) {
					if (iLoop == pathParts.length - 1) {
						elementnew = new Element(pathParts[iLoop]);
						for (int i = 0; i < strPropertiesName.length; i++) {
							elementnew.setAttribute(strPropertiesName[i], strPropertiesValue[i] == null ? ""
									: strPropertiesValue[i]);
						}
						element.addContent(elementnew);
					} else {
						if (element.getChild(pathParts[iLoop]) == null) {
							element.addContent(new Element(pathParts[iLoop]));
						}
						element = element.getChild(pathParts[iLoop]);
					}
				}
				flag = true;
			}
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally{
			pathParts = null;			
		}
		return flag;
	}

	/**
	 * 根据全路径逐级查找节点，节点不存在就创建，
	 * 并给路径的最后一个节点设置属性值
	 * 
     * @param strNodeNamePath
     * @param strPropertiesName
     * @param strPropertiesValue
     * @return
     */
	public synchronized boolean createSingleNodeMultiPropertiesValue( 
			String strNodeNamePath, String[] strPropertiesName,
			String[] strPropertiesValue) {
		
		// Unlike the create methods above, every level including the last is reused when present,
		// so repeated calls update one element instead of adding new ones; the attributes go on
		// the final element and the document is saved. No length check is made, so a values array
		// shorter than the names throws after the earlier attributes are set, and false is
		// returned.
		boolean flag = true;
		String[] pathParts = null;
		Element element = null;
		
		try {
			pathParts = parsePropertyName(strNodeNamePath);
	        	element = oDoc.getRootElement();
	    		for (int iLoop = 0; iLoop < pathParts.length; iLoop++) {
	            
	    			if (element.getChild(pathParts[iLoop]) == null) {
	    				element.addContent(new Element(pathParts[iLoop]));
	    			}
	            
	    			element = element.getChild(pathParts[iLoop]);
	    		}
	    		
	    		for (int i = 0; i < strPropertiesName.length; i++) {
	    			element.setAttribute(strPropertiesName[i], strPropertiesValue[i] == null ? ""
	    					: strPropertiesValue[i]);
	    		}
	    		flag = saveFile();    		
			
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			pathParts = null;
			element = null;			
		}
		
		return flag;
	}

	/**
	 * 根据表达式查找节点，在每个查到的节点下创建名为strCreateNodeName的子节点，
	 * 并给子节点设置属性值
	 * 
     * @param strQueryPath
     * @param strCreateNodeName
     * @param strPropertiesName
     * @param strPropertiesValue
     * @return
     */
	public synchronized boolean createChildNodeMultiPropertiesValueByXpath(String strQueryPath,
			String strCreateNodeName, String[] strPropertiesName,
			String[] strPropertiesValue) {
		// Appends one new child named strCreateNodeName under every selected element, so three
		// matches give three new children, and then saves. Null arrays give children without
		// attributes; arrays of unequal length return false.
		boolean flag = true;
		XPath elementPath = null;
		List list = null;
		Element element = null;
		Element elementnew = null;		
				
		try {
			if( strPropertiesName == null || strPropertiesValue == null || checkLength(strPropertiesName, strPropertiesValue) ){
				elementPath = XPath.newInstance(strQueryPath);
				list = elementPath.selectNodes(oDoc);
				Iterator i = list.iterator();
				while (i.hasNext()) {
					element = (Element) i.next();
					
					elementnew = new Element(strCreateNodeName);					
					if(strPropertiesName != null && strPropertiesValue != null){
						for(int m=0; m< strPropertiesName.length;m++){
							elementnew.setAttribute(strPropertiesName[m],strPropertiesValue[m] == null ? "" : strPropertiesValue[m]);
						}
					}
					
					element.addContent(elementnew);
				}
				
				flag = saveFile();				
			}else{
				return false;
			}
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			element = null;
			elementnew = null;
			elementPath = null;
			list = null;
		}
		return flag;
	}
	
	/**
	 * 检查属性名称数组和属性值数组的长度，长度不同则返回false
	 * 长度相同则返回true
	 * @param arr
	 * @param arr1
	 */
	private boolean checkLength( String[] arr,  String[] arr1){		
		// Both arrays must be non-null: a null array throws NullPointerException, which each
		// caller that does not test for null first catches and turns into false.
		if(arr.length!=arr1.length){			
			return false;
		}		
		return true;
	}

	/**
	 * update node
	 *
     * @param strNodeNamePath
     * @param strPropertiesName
     * @param strPropertiesValue
     * @return
     */
	public synchronized boolean updateNodeMultiPropertiesValue(String strNodeNamePath,
			String[] strPropertiesName, String[] strPropertiesValue){
		// For each selected element, each name is matched ignoring case against the element's
		// current attributes, and only existing ones take the value at the same index; names not
		// present are skipped. The file is saved even when nothing changed.
		boolean flag = true;
		List list = null;		
		XPath elementPath = null;
		Element element = null;
		
		try {
			if(checkLength(strPropertiesName, strPropertiesValue)){
				List attList = null;			
				String attName = "";
				
				elementPath = XPath.newInstance(strNodeNamePath);
				list = elementPath.selectNodes(oDoc);
				Iterator i = list.iterator();
				while (i.hasNext()) {
					element = (Element) i.next();
					attList = element.getAttributes();			
					
					for(int m=0; m< strPropertiesName.length;m++){				
						boolean isAttr = false;
						for (int j = 0; j < attList.size(); j++) {
							attName = TextUtil.rRight(TextUtil.rLeft(attList
									.get(j).toString(), "="), ":").trim();
							if (attName.equalsIgnoreCase(strPropertiesName[m])) {
								isAttr = true;							
								break;
							}
						}
						if (isAttr) {
							element.setAttribute(attName,
									strPropertiesValue[m] == null ? "" : strPropertiesValue[m]);
						}
					}
				}
				flag = saveFile();
			}else{
				return false;
			}
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally{
			elementPath = null;
			list = null;
			element = null;			
		}		
		return flag;
		
	}

	/**
     * update node
     * 按照strNodeNamePath表达式查找节点，找到第一个属性strPropertiesName[0]的值
     * 等于strPropertiesValue[0]的节点后给它设置全部属性值，并不再继续查询。
     * 
     * @param strNodeNamePath
     * @param strPropertiesName
     * @param strPropertiesValue
     * @return
     */
	public synchronized boolean setNodeMultiPropertiesValue(
			String strNodeNamePath, String[] strPropertiesName,
			String[] strPropertiesValue) {
		
		// Finds the first selected element whose strPropertiesName[0] attribute equals
		// strPropertiesValue[0] and sets all pairs on it. With names {id, name} and values {"7",
		// "x"}, the first match with id="7" gets name="x" and later matches are untouched. The
		// file is saved even when no element matched.
		boolean flag = true;
		List list = null;		
		XPath elementPath = null;
		Element element = null;		

		try {
			if (checkLength(strPropertiesName, strPropertiesValue)) {

				elementPath = XPath.newInstance(strNodeNamePath);
				list = elementPath.selectNodes(oDoc);
				Iterator i = list.iterator();
				
				// 更新一次，找到第一个匹配的节点后停止
				while (i.hasNext()) {
					element = (Element) i.next();		
					
					// 节点的strPropertiesName[0]属性值等于strPropertiesValue[0]时，
					// 设置全部属性后停止
					Attribute att = element.getAttribute(strPropertiesName[0]);
					// The comparison is exact and case-sensitive. A null strPropertiesValue[0]
					// throws once an element has that attribute, and empty arrays fail at index 0;
					// both make the method return false.
					if(att != null && strPropertiesValue[0].equals(att.getValue())){
						for (int m = 0; m < strPropertiesName.length; m++) {
							element.setAttribute(strPropertiesName[m],
									strPropertiesValue[m] == null ? "" : strPropertiesValue[m]);											
						}
						break;
					}

				}

				flag = saveFile();
			}else{
				return false;
			}
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			elementPath = null;
			list = null;
			element = null;			
		}
		return flag;
	}

	/**
     * remove attribute
     * 查询到节点之后删除节点属性（strPropertiesName）
     * @param strNodeNamePath
     * @param strPropertiesName
     * @return
     */
	public synchronized boolean removeNodePropertiesValue(String strNodeNamePath,
			String strPropertiesName) {
		
		// Removes the named attribute from every selected element; elements without it are
		// unaffected, and the file is saved in any case.
		boolean flag = true;
		XPath elementPath = null;
		List list = null;
		Element element= null;		
		
		try {
			elementPath = XPath.newInstance(strNodeNamePath);
			list = elementPath.selectNodes(oDoc);
			
			Iterator i = list.iterator();
			while (i.hasNext()) {
				element = (Element) i.next();
				
				element.removeAttribute(strPropertiesName);
			}
			
			flag = saveFile();			
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally{
			elementPath = null;
			list = null;
			element= null;			
		}
		
		return flag;
	}

	/**
	 * delete node
	 * 查询到节点之后遍历所有节点，并删除所有节点
	 * @param strNodeNamePath
	 * @return
	 */
	public synchronized boolean deleteNode(String strNodeNamePath) {
		
		// Detaches every selected element from its parent and saves. Selecting the root, which has
		// no parent element, throws; the method then returns false with the earlier matches
		// already removed from oDoc but not saved.
		boolean flag = true;
		XPath elementPath = null;
		List list = null;
		Element element = null;		
		
		try {
			elementPath = XPath.newInstance(strNodeNamePath);
			list = elementPath.selectNodes(oDoc);
			
			Iterator i = list.iterator();
			while (i.hasNext()) {
				element = (Element) i.next();
				element.getParentElement().removeContent(element);
			}
			
			flag = saveFile();
			
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			elementPath = null;
			list = null;
			element = null;			
		}		
		return flag;
	}
	
	/**
	 * delete node childs
	 * 通过表达式获取表达式查询的所有节点，如果查到的节点不为空则删除该节点以下的
	 * 所有节点
	 * @param strNodeNamePath
	 * @return
	 */
	public synchronized boolean deleteNodeChilds(String strNodeNamePath){
		
		// Removes all child elements of each selected element and saves; text and other
		// non-element content stays in place.
		boolean flag = true;
		XPath elementPath = null;
		List list = null;
		List childList=null;
		Element element= null;		
		
		try {
			elementPath = XPath.newInstance(strNodeNamePath);
			list = elementPath.selectNodes(oDoc);
			
			Iterator i = list.iterator();
			while (i.hasNext()) {
				element = (Element) i.next();
				childList=element.getChildren();
				
				// getChildren returns the element's live child list, so removing from it detaches
				// the children, and going from the end keeps the remaining indexes valid.
				for(int m=childList.size()-1;m>=0;m--){
					childList.remove(m);
				}
				
			}
			
			flag = saveFile();
			
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			elementPath = null;
			list = null;
			element = null;			
		}		
		return flag;
	}

	/**
	 * 批量删除节点，如果存在批量删除的节点则进行删除，如果不存在
	 * 就不进行删除
	 * @param strNodeNamePath
	 * @return
	 */
	public synchronized boolean batchDeleteNode(String strNodeNamePath) {
		// Same removal as deleteNode, but the change stays in memory until saveFile or write
		// stores it.
		boolean flag = true;
		XPath elementPath = null;
		List list = null;
		Element element = null;		
		
		try {
			elementPath = XPath.newInstance(strNodeNamePath);
			list = elementPath.selectNodes(oDoc);
			
			Iterator i = list.iterator();
			while (i.hasNext()) {
				element = (Element) i.next();
				element.getParentElement().removeContent(element);
			}
			flag = true;
		}catch(Exception e){
			flag = false;
			e.printStackTrace();
		}finally{
			elementPath = null;
			list = null;
			element = null;			
		}
		return flag;
	}
	
	/**
	 * save the xml
	 *
	 * @return
	 */
	public synchronized boolean saveFile(){
		// Writes oDoc to a temp file beside filePath, checks it, and only then replaces the
		// original, so a failed write leaves the old file in place. The result is false when the
		// temp stays empty, fails to parse, or cannot be renamed.
		boolean flag = true;
		String oldfilename = "";
		String newfilename = "";
		File tempFile = null;
		File xmlfile1 = null;
		
		try {
			oldfilename = filePath;			
			// The temp name replaces everything from the last dot: /opt/app/conf/auth.xml becomes
			// /opt/app/conf/authTemp.xml. A path with no dot makes substring throw an exception
			// the IOException handler does not catch, and a null filePath does the same.
			newfilename = oldfilename.substring(0,oldfilename.lastIndexOf("."))+ "Temp.xml";
			tempFile = new File(newfilename);
			if (!tempFile.exists()) {
				tempFile.createNewFile();
				Chmod.chmodFile(newfilename, "600");
			}
			
			File file = new File(oldfilename);
			// setXmlFile only prints its errors, so an empty temp file after this call is the sign
			// that the write failed.
			setXmlFile(tempFile);
			xmlfile1 = new File(newfilename);
			
			// An empty result is retried once; a second empty write returns false and leaves the
			// original file untouched.
			if (xmlfile1.length() == 0L) {
				setXmlFile(tempFile);			
				xmlfile1 = new File(newfilename);
				
				if (xmlfile1.length() == 0L) {
					flag = false;
				} else {
					FileInputStream fileInput = null;
					try {
						SAXBuilder builder = new SAXBuilder();
						
						fileInput = new FileInputStream(new File(newfilename));
						// Re-parsing the temp file proves it is well-formed before the original is
						// deleted; a parse error returns false and keeps the original.
						builder.build(fileInput);
						fileInput.close();
											
						// The original is deleted before the rename. If the rename then fails,
						// only the temp file remains and the result is false, and renameFile moves
						// it back the next time a path constructor opens this file.
						file.delete();
						flag = xmlfile1.renameTo(new File(oldfilename));
					} catch (Exception e) {
						flag = false;
						e.printStackTrace();
					} finally {
						if (fileInput != null) {
							try {
								fileInput.close();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}				
			} else {
				// Same check, delete and rename as the retry branch, taken when the first write
				// already produced content.
				FileInputStream fileInput = null;
				try {
					SAXBuilder builder = new SAXBuilder();
					fileInput = new FileInputStream(new File(newfilename));
					builder.build(fileInput);
					fileInput.close();
					
					file.delete();				
					flag = xmlfile1.renameTo(new File(oldfilename));
				} catch (Exception e) {
					flag = false;
					e.printStackTrace();
				} finally {
					if (fileInput != null) {
						try {
							fileInput.close();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
			
		} catch (IOException ex) {
			flag = false;
			ex.printStackTrace();
		}finally{
			oldfilename = null;
			newfilename = null;
			tempFile = null;
			xmlfile1 = null;
		}
		return flag;
	}

    /**
     * 复制原始文件到指定保存文件
     *
     * @param oldFile  原文件路径
     * @param newFile  成功复制的新文件路径
     * @return
     */
    private boolean fileCopy(String oldFile, String newFile) {
        // Copies oldFile to newFile in 2048-byte chunks, creating or overwriting the target.
        // Returns false after printing any IO error, including one raised while closing either
        // stream.
        boolean copyFlag = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(new File(oldFile));
            File file = new File(newFile);
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[2048];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            copyFlag = true;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            copyFlag = false;
        } catch (IOException ex) {
            ex.printStackTrace();
            copyFlag = false;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                copyFlag = false;
            }
        }
        return copyFlag;
    }
    
    /**
     * 保存xml
     * 
     * @param tempFile   文件句柄
     */
    private void setXmlFile(File tempFile) {
    	// Writes oDoc to tempFile, truncating it first, with the compact four-space format and
    	// charSet. Errors are printed rather than thrown, which is why saveFile checks the file
    	// length afterwards.
    	Format format = null;
    	XMLOutputter xmloutputter = null;
    	FileOutputStream fileOutputStream = null;
    	
    	try {
            format = Format.getCompactFormat();
            format.setEncoding(charSet);
            format.setIndent("    ");
    		
            xmloutputter = new XMLOutputter(format);
            fileOutputStream = new FileOutputStream(tempFile);
            // Chmod.chmodFile is applied with "600" after the stream has opened the file and
            // before any content is written.
            Chmod.chmodFile(tempFile.getPath(), "600");
            xmloutputter.output(oDoc, fileOutputStream);
    		
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if( null != fileOutputStream ){
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			format = null;
			xmloutputter = null;			
		}
	}
	
	/**
	 * 属性名称进行分解，路径第一个节点名称必须和根节点名称相同
	 * @param strNodeNamePath
	 * @return
	 */
	private String[] parsePropertyName(String strNodeNamePath) {
		// Turns a slash path into the element names below the root for the create, set and exists
		// methods. After an exception, such as with no document loaded, the partly prepared array
		// or null is returned.
		String[] arr = null;
		String[] returnArr = null;
		
		try {
			// A path such as "a/b/c2" or "/a/b/c2" splits into ["a","b","c2"], and the result is
			// ["b","c2"]. The first part must equal the root name, ignoring case. Otherwise the
			// array is returned still unfilled, holding only nulls.
			arr = strNodeNamePath.replaceFirst("^/", "").split("/");
			returnArr = new String[arr.length - 1];
			Element element = null;
			
			element = oDoc.getRootElement();
			String rootname = element.getName();
			
			if (arr[0].equalsIgnoreCase(rootname)) {
				for (int i = 0; i < arr.length - 1; i++) {
					returnArr[i] = arr[i + 1];
				}
				return returnArr;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return returnArr;

	}
	
	/**
	 * 查询指定路径节点的属性值，并将查询结果以List集合形式返回
	 * 
	 * @param strNodeNamePath
	 * @param strPropertiesName
	 * @return
	 */
	public List quertyNodePropertiesValueByPath(String strNodeNamePath,
			String[] strPropertiesName) {
		
		// Builds one HashMap per selected element, mapping each requested name to that element's
		// attribute value, or to null when the attribute is missing. An invalid XPath gives an
		// empty list; only JDOMException is caught, so a non-element match raises
		// ClassCastException to the caller.
		List returnlist = null;
		List list = null;
		Element element = null;
		
		returnlist = new ArrayList();
		
		XPath elementPath = null;
		
		try {
			elementPath = XPath.newInstance(strNodeNamePath);
			list = elementPath.selectNodes(oDoc);
			Iterator i = list.iterator();
			
			while (i.hasNext()) {
				element = (Element) i.next();
				HashMap map = new HashMap();
				
				for(int m=0; m< strPropertiesName.length;m++){
					map.put(strPropertiesName[m], element.getAttributeValue(strPropertiesName[m]));
				}
				
				returnlist.add(map);
			}
			
			return returnlist;
			
		} catch (JDOMException e) {
			e.printStackTrace();
		} finally {
			list = null;
			element = null;			
		}
		
		return returnlist;
	}
	
	/**
	 * 根据指定条件对List集合进行排序
	 * @param soruceList
	 * @param sordField
	 * @param sordFlag
	 * @return List
	 */
	public List getSordValueList(List soruceList,String sordField,String sordFlag){		
		// Reorders maps, such as those from quertyNodePropertiesValueByPath, by the string form of
		// one field. Every map must hold a non-null value for sordField, or toString throws to the
		// caller; the result has as many entries as the source.
		List listResult = new ArrayList();
		List listSord = new ArrayList();
		
		for(int i=0;i<soruceList.size();i++){
			//从soruceList里面取出该map
			HashMap map = (HashMap)soruceList.get(i);
			//从map中取出sordField所获取的值
			String strValue = map.get(sordField).toString();
			listSord.add(strValue);
		}
		//按sordFlag对listSord中的值进行升序或降序排序
		if("asc".equalsIgnoreCase(sordFlag)){
			// Values sort as strings, not numbers: 9, 10, 2 ascending become 10, 2, 9. Any
			// sordFlag other than asc, compared ignoring case and including null, sorts
			// descending.
			Collections.sort(listSord);
		}else{
			Comparator comp = Collections.reverseOrder();
			Collections.sort(listSord,comp);
		}
		//将listSord中的值与soruceList里面的sord值进行比对，相同放到listResult里,形成新的有序列表
		//每个map只取一次,放入后从listLeft中移除
		List listLeft = new ArrayList(soruceList);
		// Each sorted value takes the first remaining map with that value, which is then removed,
		// so duplicates go to different maps in source order: values b, a, b sorted ascending give
		// the maps at index 1, then 0, then 2.
		for(int i=0;i<listSord.size();i++){
			
			String strValue = (String)listSord.get(i);
			HashMap map = null;
			for(int k=0;k<listLeft.size();k++){
				map = (HashMap)listLeft.get(k);
				String strValue1  = map.get(sordField).toString();
				if(strValue.equals(strValue1)){
					listLeft.remove(k);
					break;
				}
			}
			
			listResult.add(map);
		}
		
		return listResult;
	}
	
	/**
	 * 该路径节点是否存在
	 * @param strNodeNamePath
	 * @return
	 */
	public boolean lastNoteIsExistByXPath(String strNodeNamePath){		
		// XPath无效时返回false
		boolean returnflag = false;	
		List list = null;		
		XPath elementPath = null;
		
		try{
			// True when the expression selects at least one node of any kind, element or not.
			elementPath = XPath.newInstance(strNodeNamePath);
			list = elementPath.selectNodes(oDoc);
			
			Iterator i = list.iterator();
			if(i.hasNext()){
				returnflag = true;
			}else{
				returnflag = false;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			list = null;
			elementPath = null;
		}
		return returnflag;
	}
	
	/**
	 * 查询指定节点路径下的节点的节点值(节点的名称和内容组成)，并将查询结果以List集合形式返回
	 * 
	 * @param strNodeName 为既是节点名也是 xml 中的子节点的名称
	 * @return
	 */
	public List quertyNodeTextValueByPath(String strNodeNamePath, String[] strNodeName) {
		
		// For each selected element, maps each name to the trimmed text of its first child with
		// that name. A selected element missing one of those children raises a
		// NullPointerException that is not caught here; an invalid XPath gives an empty list.
		List returnlist = null;
		returnlist = new ArrayList();
		
		XPath elementPath = null;
		List list = null;
		Element element = null;
		
		try {
			elementPath = XPath.newInstance(strNodeNamePath);
			list = elementPath.selectNodes(oDoc);
			
			Iterator i = list.iterator();
			while (i.hasNext()) {
				element = (Element) i.next();
				HashMap map = new HashMap();
				
				for(int m=0; m< strNodeName.length;m++){
					map.put(strNodeName[m], element.getChild(strNodeName[m]).getTextTrim());
				}
				
				returnlist.add(map);
			}
			
			return returnlist;
		} catch (JDOMException e) {
			e.printStackTrace();
		} finally {
			elementPath = null;
			list = null;
			element = null;			
		}
		
		return returnlist;
	}
	
	/**
	 * 查询指定路径节点的节点值内容，由按照路径寻找到的节点的名称和内容组成Map返回
	 * 
	 * @param strNodeNamePath
	 * @return
	 */
	public Map quertyNodeTextValueByPath(String strNodeNamePath) {
		// Keys the map by element name with untrimmed text, so matches sharing a name overwrite
		// each other and the last one wins: two selected c elements holding x and y give {c=y}.
		HashMap returnmap = null;
		returnmap = new HashMap();
		
		XPath elementPath = null;
		List list = null;
		
		
		try {			
			elementPath = XPath.newInstance(strNodeNamePath);
			list = elementPath.selectNodes(oDoc);
			
			Iterator i = list.iterator();
			while (i.hasNext()) {
				Element element = (Element) i.next();				
				returnmap.put(element.getName(), element.getText());
				
			}
			
			return returnmap;
			
		} catch (JDOMException e) {
			e.printStackTrace();
		}
		
		return returnmap;
	}
	
	/**
	 * 获取 xml 中某节点的值，使用 XPath 表达式定位节点，
	 * 如：/a/b/c，返回查到的第一个节点去掉首尾空白的文本
	 * 
	 * @param strNodeNamePath
	 * @return
	 */
	public String getNodeValue(String strNodeNamePath) {
		// Returns null when nothing is selected, when the expression is invalid, or when the first
		// match is not an element.
		String strContent = null;
		XPath elementPath = null;
		List list = null;
		
		try {
			elementPath = XPath.newInstance(strNodeNamePath);
			list = elementPath.selectNodes(oDoc);
			
			Iterator i = list.iterator();
			if (i.hasNext()) {
				Element element = (Element) i.next();
				strContent = element.getTextTrim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			elementPath = null;
			list = null;
		}
		
		return strContent;
	}
	
	/*
	 * 设置某节点的内容，该方法是依据节点路径定位的，定位后系统会
	 * 将路径下的所有节点在 obDoc 中创建。
	 * 如：strNodeNamePath = a/b/c2
	 * a 为根节点，再判断有没有 b，c2 节点，如果没有就逐个创建。
	 * 如果 c2 本来就存在就修改当前值。
	 */
	public synchronized void setNodeValue(String strNodeNamePath, String strContent) {
		// Creates missing elements along the path, reusing the first existing one at each level,
		// then replaces the last element's whole content, any children included, with strContent.
		// Only oDoc changes, so saveFile or write must follow; a path naming only the root sets
		// the root's text.
		String[] pathParts = null;
		Element element = null;
		
		try {
			pathParts = parsePropertyName(strNodeNamePath);
			element = oDoc.getRootElement();
			
			for (int iLoop = 0; iLoop < pathParts.length; iLoop++) {
				if (element.getChild(pathParts[iLoop]) == null) {
					element.addContent(new Element(pathParts[iLoop]));
					element = element.getChild(pathParts[iLoop]);
				} else {
					element = element.getChild(pathParts[iLoop]);
				}
			}
			
			element.setText(strContent);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			pathParts = null;
			element = null;			
		}
	}
	
	/**
	 * 对内存中的xml文件写入操作
	 * 
	 * @param filename xml文件路径
	 */
	public synchronized void write(String filename) {
		// Writes oDoc straight to filename with XMLOutputter's default format instead of the
		// compact format and charSet used by saveFile, and without the temp-file check; errors are
		// only printed.
		FileOutputStream outputStream = null;
		
		try{
			outputStream = new FileOutputStream(new File(filename));
			Chmod.chmodFile(filename, "600");
			XMLOutputter outp = new XMLOutputter();
			outp.output(oDoc, outputStream);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if( null != outputStream ){
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 查询指定路径节点若不存在，则不进行创建 (select node)
	 * 在oDoc中寻找节点，如果节点不存在就不再创建节点
	 * 
	 * @param strNodeNamePath
	 * @return
	 */
	public boolean lastNoteIsExistByPath(String strNodeNamePath) {
		// Walks the path one child at a time from the root and returns false at the first missing
		// name; a path naming only the root gives true. The result starts as true, so an
		// exception, for example with no document loaded, also gives true.
		boolean returnflag = true;
		
		String[] pathParts = null;
		Element element = null;
		
		try {
			pathParts = parsePropertyName(strNodeNamePath);
			element = oDoc.getRootElement();
			int iLoop = 0;
			
			// 逐级检查路径上的每个节点
			while (iLoop < pathParts.length) {
				element = element.getChild(pathParts[iLoop++]);
				if (element == null) {
					returnflag = false;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			pathParts = null;
			element = null;			
		}
		
		return returnflag;
	}
	
	public boolean isCreateFlag() {
		return createFlag;
	}

	public void setCreateFlag(boolean createFlag) {
		this.createFlag = createFlag;
	}
	
	/**
	 * Instance getter for the static flag, so every instance reports the same value.
	 */
	public boolean isImportExport() {
		return isImportExport;
	}

	public static void setImportExport(boolean isImportExport) {
		XMLTool.isImportExport = isImportExport;
	} 
	
	/**
	 * 把filePathTemp.xml改名为filePath.xml<br>
	 * 前提:filePathTemp.xml存在，filePath.xml不存在
	 */
	private synchronized void renameFile(String filePath){
		String tempFilePath = "";//临时文件路径
		
		// Examples: conf/auth.xml gives the temp conf/authTemp.xml; conf/authTemp.xml keeps
		// conf/authTemp.xml as the temp and, just below, becomes conf/auth.xml as the target.
		if (filePath.lastIndexOf("Temp.") > -1) {
			tempFilePath = filePath.substring(0, filePath.lastIndexOf("Temp."))+ "Temp.xml";
		} else {
			tempFilePath = filePath.substring(0, filePath.lastIndexOf(".")) +"Temp.xml";
		}
		
		if (filePath.lastIndexOf("Temp.xml") > -1) {
			// This reassigns only the parameter; the caller's filePath field keeps the name it
			// already holds.
			filePath = filePath.substring(0, filePath.lastIndexOf("Temp.xml"))+ ".xml";
		} 
		
		File file = null;//源文件路径
		file = new File(filePath);
		//源文件
		if(!file.exists()){
            // The temp file is moved only when the main file is missing, so an existing main file
            // always takes precedence over a leftover temp.
            File tempFile = new File(tempFilePath);
            //备用文件
            if (tempFile.exists()) {
                tempFile.renameTo(new File(filePath));
            }
        }
	}
	
	/**
	 * 查询指定路径的节点
	 * @return list
	 */
	public List getNode(String strNodeNamePath){
		// Returns the raw XPath result list, which may hold non-element nodes, or null when the
		// expression is invalid.
		List list = null;
		XPath elementPath = null;
		try {			
			elementPath = XPath.newInstance(strNodeNamePath);
			list = elementPath.selectNodes(oDoc);	
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 根据xml字节数组构建xml对象
	 * @return Document
	 */
	public Document buildByByteArray(byte[] xmlStr){
		// Parses an in-memory XML byte array into oDoc with the same entity settings as buildFile.
		// Errors are printed, not thrown, and the previous oDoc is returned.
		SAXBuilder builder = new SAXBuilder();
		
		try {
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			oDoc = builder.build(new ByteArrayInputStream(xmlStr));
			
			if(oDoc==null){
				throw new Exception("read xml byte array error :["+ filePath +"]");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		finally{
			builder = null;
		}
		
		return oDoc;
	}
	
	/**
	 * 使用字节数组初始化xml操作类
	 */
	public XMLTool(byte[] xmlStr) throws Exception{
		// Loads a document from bytes only. filePath stays null, so saveFile throws on this
		// instance, while write(filename) can still store the document.
		try{
			buildByByteArray(xmlStr);
		}catch(Exception ex){
			ex.printStackTrace();
			throw new Exception(ex.toString());
		}
	}

}
