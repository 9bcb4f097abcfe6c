package dorrovio.libgdx.core.jsonparser.trees;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

import dorrovio.libgdx.core.jsonparser.DecorManager;

/**
 * Json list of TreeJsonObject.
 * Generate a list of objects
 * Demo usage, add this node into the json file :


	[ {
		name : "Name",
		type : "Tree",
		path : "3D/Path",
		coordinates :
		{
			x : 698,
			y : 799,
			z : 799
		}
		,
		rotation :
		{
			x : 698,
			y : 799,
			z : 799
		}
		,
		color :
		{
			r : 698.698,
			g : 799.799,
			b : 799.799,
			a : 100.100
		}
		,
		scale : 1,
		width : 43,
		height : 38
	}
,
	{
		name : "objectName",
		type : "TreeType",
		coordinates :
		{
			x : 698,
			y : 799
		}
		,
		rotation :
		{
			x : 698,
			y : 799,
			z : 799
		}
		,
		scale : 1,
		width : 43,
		height : 38
	}
	]
 *
 *
 */
public class TreeJsonListManager implements Json.Serializable
{
	/**
	 * The element class comes from DecorManager.MANAGER_TYPE keyed by this class, and is resolved
	 * at construction. That entry must be registered first.
	 */
	public Class elementTypeInTheArrayList = DecorManager.MANAGER_TYPE.get(getClass());
	public ArrayList mListObjects;

	public TreeJsonListManager()
	{
		mListObjects = new ArrayList();
	}

	@Override
	public void write(Json json)
	{
	}

	@Override
	public void read(Json json, JsonValue jsonData)
	{
		// A root that is not an array only logs an error and leaves the list as it was. Elements
		// are appended, so repeated reads accumulate.
		if (jsonData.isArray())
		{
			for (JsonValue element : jsonData)
			{
				// Create the element object and prepare it to be filled
				Object object = DecorManager.generateJsonObject(elementTypeInTheArrayList, element);
				mListObjects.add(object);
			}
		}
		else
		{
			Gdx.app.error(getClass().getSimpleName(), "Json is not an array ! Should be an array of " + elementTypeInTheArrayList + "!");
		}
	}

	public <T> ArrayList<T> getList()
	{
		return mListObjects;
	}

	/**
	 * Keeps the given list itself, so later reads append to the caller's list.
	 */
	public void setList(ArrayList pList)
	{
		this.mListObjects = pList;
	}

	/**
	 * Save the list into the json file registered for this manager in DecorManager.
	 */
	public void save()
	{
		// Writes to the path registered for this class in DecorManager.PATH_JSON_FILES.
		DecorManager.saveJsonFile(DecorManager.PATH_JSON_FILES.get(getClass()), getList());
	}
}
