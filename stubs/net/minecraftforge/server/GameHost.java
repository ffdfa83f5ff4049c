// Stand-in for what FML and the integrated game do before and while a player plays: the host's start-up and the server tick.
package net.minecraftforge.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.RegisterEvent;

public final class GameHost {

    public final IEventBus modBus = new EventBus();
    public final Object mod;
    public final Map<ResourceKey<CreativeModeTab>, List<Item>> tabContents = new LinkedHashMap<>();
    public final VillagerRenderer villagerRenderer = new VillagerRenderer();
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = server.overworld();
    public final ServerPlayer player;
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Loads the mod whose classes lie in the package {@code modPackage}, then makes the world and its operator. */
    public static GameHost start(String modPackage) throws Exception {
        ((EventBus) MinecraftForge.EVENT_BUS).clear();
        NetworkEvent.clearQueuedWork();
        Minecraft.reset();
        return new GameHost(scan(modPackage));
    }

    private GameHost(List<Class<?>> classes) throws Exception {
        Object loaded = null;
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class))
                loaded = c.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBus));
        }
        mod = loaded;
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // The annotation's modid is not read here, so every subscriber in the scanned package
            // is registered.
            if (sub == null || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        // One RegisterEvent serves all registries here, whereas FML posts one per registry.
        modBus.post(new RegisterEvent());
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.allTabs()) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            tabContents.put(tab, event.getEntries());
        }
        // Only the villager renderer is offered to AddLayers, whereas the game offers every entity
        // and player renderer.
        modBus.post(new EntityRenderersEvent.AddLayers(Map.of(EntityType.f_20492_, villagerRenderer)));

        player = new ServerPlayer(server, level, "Player");
        player.permissionLevel = 4;
        player.m_6034_(0, 64, 0);
        level.m_7967_(player);
        Minecraft mc = Minecraft.m_91087_();
        mc.player = player;
        mc.level = new Level(Level.OVERWORLD, true);
        // Posted once here, whereas Forge posts it each time the command tree is rebuilt, as on a
        // reload.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** Runs a chat command as the player; a refused or unknown command is answered in red, as the game does. */
    public void command(String line) {
        try {
            dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, new CommandSourceStack(player));
        } catch (CommandSyntaxException e) {
            player.m_5661_(Component.m_237113_("§c" + e.getMessage()), false);
        }
        NetworkEvent.runQueuedWork();
    }

    /** One server tick. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        // Only level time and mob AI advance here, whereas the game also ticks other entities,
        // chunks and weather.
        for (ServerLevel l : server.m_129785_()) {
            l.tickTime();
            for (Entity e : l.getEntities())
                if (e instanceof Mob mob && !mob.isRemoved()) mob.tickAi();
        }
        // Only the END phase is posted for players, whereas Forge posts START as well.
        for (ServerPlayer p : server.getPlayers())
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        NetworkEvent.runQueuedWork();
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    /** Finds the compiled classes of a package, in the class folders, as FML scans a mod file. */
    private static List<Class<?>> scan(String pkg) throws Exception {
        String path = pkg.replace('.', '/');
        ClassLoader loader = GameHost.class.getClassLoader();
        List<String> names = new ArrayList<>();
        for (Enumeration<URL> urls = loader.getResources(path); urls.hasMoreElements(); ) {
            collect(new File(urls.nextElement().toURI()), path, names);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String n : names)
            classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, loader));
        return classes;
    }

    private static void collect(File dir, String path, List<String> out) {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) collect(f, path + "/" + f.getName(), out);
            else if (f.getName().endsWith(".class")) out.add(path + "/" + f.getName());
        }
    }
}
