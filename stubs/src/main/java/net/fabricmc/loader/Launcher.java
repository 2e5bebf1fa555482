// Stand-in for Fabric Loader: reads fabric.mod.json, applies the mixins, calls the entrypoints and starts the game.
package net.fabricmc.loader;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import net.fabricmc.api.*;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class Launcher {
	static final ClassLoader PARENT = Launcher.class.getClassLoader();
	static IMixinTransformer transformer;

	public static void main(String[] args) throws Exception {
		run(Path.of(args.length > 0 ? args[0] : "world"), System.in, new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
	}

	public static synchronized void run(Path world, InputStream in, PrintStream out) throws Exception {
		JsonObject mod = JsonParser.parseReader(new InputStreamReader(PARENT.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		if (transformer == null) {
			MixinBootstrap.init();
			mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
			MixinService.phases.accept(MixinEnvironment.Phase.DEFAULT);
		}
		ClassLoader loader = new ClassLoader(PARENT) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.matches("net\\.(minecraft|fabricmc\\.fabric|calretix)\\..*")) return super.loadClass(name, resolve);
				Class<?> loaded = findLoadedClass(name);
				if (loaded != null) return loaded;
				try (InputStream bytes = PARENT.getResourceAsStream(name.replace('.', '/') + ".class")) {
					if (bytes == null) throw new ClassNotFoundException(name);
					byte[] transformed = transformer.transformClassBytes(name, name, bytes.readAllBytes());
					return defineClass(name, transformed, 0, transformed.length);
				} catch (IOException e) {
					throw new ClassNotFoundException(name, e);
				}
			}
		};
		// Expects both main and client arrays to hold plain class names, each built through a
		// public no-arg constructor; Fabric Loader also allows absent keys, object entries naming
		// an adapter, and static fields or methods.
		JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
		for (JsonElement main : entrypoints.getAsJsonArray("main")) ((ModInitializer) loader.loadClass(main.getAsString()).getConstructor().newInstance()).onInitialize();
		for (JsonElement client : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) loader.loadClass(client.getAsString()).getConstructor().newInstance()).onInitializeClient();
		loader.loadClass("net.minecraft.server.MinecraftServer").getMethod("run", Path.class, InputStream.class, PrintStream.class).invoke(null, world, in, out);
	}
}
