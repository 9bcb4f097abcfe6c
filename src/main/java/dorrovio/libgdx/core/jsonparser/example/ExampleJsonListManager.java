package dorrovio.libgdx.core.jsonparser.example;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

import dorrovio.libgdx.core.jsonparser.DecorManager;

/**
 * Json list of JsonObject.
 * Generate a list of objects
 * Demo usage, add this node into the json file :


	[ {
		name : "objectName",
		type : "objectType",
		coordinates :
		{
			x : 698,
			y : 799
		}
		,
		scale : 1,
		width : 43,
		height : 38
	}
,
	{
		name : "objectName2",
		type : "objectType",
		coordinates :
		{
			x : 700,
			y : 801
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
public class ExampleJsonListManager implements Json.Serializable
{
	/**
	 * The element class is looked up in DecorManager.MANAGER_TYPE by this manager's own class
	 * while fields initialize, so that entry must be registered before the manager is constructed.
	 */
	public Class elementTypeInTheArrayList = DecorManager.MANAGER_TYPE.get(getClass());
	public ArrayList mListObjects;

	public ExampleJsonListManager()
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
		// A root that is not an array only logs an error and leaves the list untouched. Elements
		// are appended, so reading twice accumulates entries.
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

	public void setList(ArrayList pList)
	{
		this.mListObjects = pList;
	}

	/**
	 * Save the list into the json file registered for this manager in DecorManager.
	 */
	public void save()
	{
		DecorManager.saveJsonFile(DecorManager.PATH_JSON_FILES.get(getClass()), getList());
	}
}
