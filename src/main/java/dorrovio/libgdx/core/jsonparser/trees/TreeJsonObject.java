/*
 * Models one tree entry of a scene as public fields and maps it to and from libGDX JSON via
 * Json.Serializable. write nests position under "coordinates" and angles under "rotation", adds a
 * "color" object only when color is set, and puts scale, width and height at the top level; null
 * name, type and path are omitted. read walks the same structure and assigns a field only when its
 * key exists, so a partial document updates only what it names. print renders the current state as
 * pretty-printed JSON on standard output.
 */
package dorrovio.libgdx.core.jsonparser.trees;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * One json object. Demo usage :
 *
	{
		"name" : "Name",
		"coordinates" :
		{
			"x" : 698,
			"y" : 799,
			"z" : 799
		}
		,
		"rotation" :
		{
			"x" : 698,
			"y" : 799,
			"z" : 799
		}
		,
		"color" :
		{
			"r" : 698.698,
			"g" : 799.799,
			"b" : 799.799,
			"a" : 100.100
		}
		,
		"scale" : 1,
		"width" : 43,
		"height" : 38
	}
 *
 *
 * USE WITH DecorManager
 *
 *
 */
public class TreeJsonObject implements Json.Serializable
{
	public String name; //Example
	public String type; //BUILD
	public String path;
	public float x;
	public float y;
	public float z;
	public float rotationX;
	public float rotationY;
	public float rotationZ;
	public Color color;
	public float scale;
	public float width;
	public float height;

	public void write(Json json)
	{
		if (name != null)
		{
			json.writeValue("name", name);
		}
		if (type != null)
		{
			json.writeValue("type", type);
		}
		if (path != null)
		{
			json.writeValue("path", path);
		}
		// The position and rotation blocks are always written, keeping their x/y/z keys aligned
		// with the has() checks in read.
		json.writeObjectStart("coordinates");
		json.writeValue("x", x);
		json.writeValue("y", y);
		json.writeValue("z", z);
		json.writeObjectEnd();
		json.writeObjectStart("rotation");
		json.writeValue("x", rotationX);
		json.writeValue("y", rotationY);
		json.writeValue("z", rotationZ);
		json.writeObjectEnd();

		// Each channel is written as a separate float under r, g, b and a, matching the keys read
		// looks up.
		if (color != null)
		{
			json.writeObjectStart("color");
			json.writeValue("r", color.r);
			json.writeValue("g", color.g);
			json.writeValue("b", color.b);
			json.writeValue("a", color.a);
			json.writeObjectEnd();
		}

		//One the same level then name
		json.writeValue("scale", scale);
		json.writeValue("width", width);
		json.writeValue("height", height);
	}

	/**
	 * Read values to fill local values.
	 */
	public void read(Json json, JsonValue jsonData)
	{
		if (jsonData.has("name"))
		{
			this.name = jsonData.getString("name");
		}
		if (jsonData.has("type"))
		{
			this.type = jsonData.getString("type");
		}
		if (jsonData.has("path"))
		{
			this.path = jsonData.getString("path");
		}
		if (jsonData.has("coordinates"))
		{
			// Only the present axes are copied: {"x":1,"z":2} sets x and z and leaves y as it was.
			JsonValue coordinates = jsonData.get("coordinates");
			if (coordinates.has("x"))
			{
				this.x = coordinates.getFloat("x");
			}
			if (coordinates.has("y"))
			{
				this.y = coordinates.getFloat("y");
			}
			if (coordinates.has("z"))
			{
				this.z = coordinates.getFloat("z");
			}
		}
		if (jsonData.has("rotation"))
		{
			JsonValue rotation = jsonData.get("rotation");
			if (rotation.has("x"))
			{
				this.rotationX = rotation.getFloat("x");
			}
			if (rotation.has("y"))
			{
				this.rotationY = rotation.getFloat("y");
			}
			if (rotation.has("z"))
			{
				this.rotationZ = rotation.getFloat("z");
			}
		}

		if (jsonData.has("color"))
		{
			// The Color is created as soon as the "color" key exists, even if it holds no
			// channels, so color becomes non-null and write will emit it next time.
			this.color = new Color();
			JsonValue colorData = jsonData.get("color");
			if (colorData.has("r"))
			{
				this.color.r = colorData.getFloat("r");
			}
			if (colorData.has("g"))
			{
				this.color.g = colorData.getFloat("g");
			}
			if (colorData.has("b"))
			{
				this.color.b = colorData.getFloat("b");
			}
			if (colorData.has("a"))
			{
				this.color.a = colorData.getFloat("a");
			}
		}
		// Missing scale, width or height keep their prior values, which are 0 on a new instance.
		if (jsonData.has("scale"))
		{
			this.scale = jsonData.getFloat("scale");
		}
		if (jsonData.has("width"))
		{
			this.width = jsonData.getFloat("width");
		}
		if (jsonData.has("height"))
		{
			this.height = jsonData.getFloat("height");
		}

	}

	public void print()
	{
		Json json = new Json();
		// Serialization calls write on this object, so the output is the same text that a save
		// would produce.
		String jsonText = json.prettyPrint(this);
		System.out.println(jsonText);
	}

}
