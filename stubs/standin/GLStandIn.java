// Stand-in for OpenGL ES 1.x (there is no GPU on the host): every GL11/GL10 call answers its
// type's default value; glGenTextures hands out fresh texture ids.
package standin;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL11;

public final class GLStandIn {
	private GLStandIn() {
	}

	public static GL11 create() {
		int[] nextTextureId = {1};
		return (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] {GL11.class}, (proxy, method, args) -> {
			switch (method.getName()) {
				case "equals":
					return proxy == args[0];
				case "hashCode":
					return System.identityHashCode(proxy);
				case "toString":
					return "GLStandIn";
				case "glGenTextures":
					int count = (Integer) args[0];
					for (int index = 0; index < count; index++) {
						if (args[1] instanceof int[]) {
							((int[]) args[1])[(Integer) args[2] + index] = nextTextureId[0]++;
						} else {
							IntBuffer ids = (IntBuffer) args[1];
							ids.put(ids.position() + index, nextTextureId[0]++);
						}
					}
					return null;
				default:
					Class<?> type = method.getReturnType();
					return (type == void.class || !type.isPrimitive()) ? null : Array.get(Array.newInstance(type, 1), 0);
			}
		});
	}
}
