/*
 * Stand-in host: does the part of NeoForge's loader and of the game client that this mod needs.
 * It constructs the @Mod class with its mod bus; registers each static @SubscribeEvent method of the
 * mod's @EventBusSubscriber(Dist.CLIENT) classes on the bus its event belongs to; posts
 * RegisterClientReloadListenersEvent and runs the listeners it collected at the first resource load;
 * then runs the client loop at 20 ticks a second, each tick posting ClientTickEvent.Post on the game
 * bus and drawing a frame. The Mixin agent (MixinAgent) must be on the command line.
 *
 * Usage: java -javaagent:AGENT.jar -Dstandin.mods=a,b standin.Host [ticks, 0 = until stopped]
 */
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Host {

    private static final Logger LOGGER = LoggerFactory.getLogger("host");

    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final IEventBus gameBus = BusBuilder.builder().build();
    public final Object mod;
    private final List<PreparableReloadListener> reloadListeners;

    private Host() throws Exception {
        for (String id : System.getProperty("standin.mods", "").split(",")) {
            if (!id.isBlank()) {
                ModList.get().setLoaded(id.trim(), true);
            }
        }
        Class<?> modClass = null;
        List<Class<?>> subscribers = new ArrayList<>();
        // The mod's classes are where its mods.toml is, as the loader finds them in the mod file.
        Path root = Path.of(ClassLoader.getSystemResource("META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    if (annotation.desc.equals(Type.getDescriptor(Mod.class))) {
                        modClass = Class.forName(Type.getObjectType(node.name).getClassName());
                    } else if (annotation.desc.equals(Type.getDescriptor(EventBusSubscriber.class))) {
                        subscribers.add(Class.forName(Type.getObjectType(node.name).getClassName()));
                    }
                }
            }
        }
        ModList.get().setLoaded(modClass.getAnnotation(Mod.class).value(), true);
        mod = modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer());
        for (Class<?> subscriber : subscribers) {
            if (Arrays.asList(subscriber.getAnnotation(EventBusSubscriber.class).value()).contains(Dist.CLIENT)) {
                register(subscriber);
            }
        }
        reloadListeners = modBus.post(new RegisterClientReloadListenersEvent()).getListeners();
        reloadResources();
    }

    /** Loads the mod as the game does; once per JVM, since mixins and module switches are. */
    public static Host start() throws Exception {
        return new Host();
    }

    @SuppressWarnings("unchecked")
    private void register(Class<?> subscriber) {
        for (Method method : subscriber.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<Event> type = (Class<Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(type) ? modBus : gameBus;
            method.setAccessible(true);
            bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), type, event -> {
                try {
                    method.invoke(null, event);
                } catch (InvocationTargetException error) {
                    throw new RuntimeException(error.getCause());
                } catch (IllegalAccessException error) {
                    throw new IllegalStateException(error);
                }
            });
        }
    }

    /** A resource reload (F3+T): each registered listener is run. */
    public void reloadResources() {
        for (PreparableReloadListener listener : reloadListeners) {
            if (listener instanceof ResourceManagerReloadListener simple) {
                simple.onResourceManagerReload(Minecraft.getInstance().getResourceManager());
            }
        }
    }

    /** One client tick, then a frame. */
    public void tick() {
        gameBus.post(new ClientTickEvent.Post());
        Minecraft.getInstance().gameRenderer.render(runsNormally -> 1.0F, true);
    }

    public static void main(String[] args) throws Exception {
        Host host = start();
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        LOGGER.info("client loop started{}", ticks > 0 ? " for " + ticks + " ticks" : "");
        for (int tick = 0; ticks <= 0 || tick < ticks; tick++) {
            long next = System.nanoTime() + 50_000_000L;
            host.tick();
            Thread.sleep(Math.max(0L, (next - System.nanoTime()) / 1_000_000L));
        }
        LOGGER.info("client loop stopped after {} ticks", ticks);
    }
}
