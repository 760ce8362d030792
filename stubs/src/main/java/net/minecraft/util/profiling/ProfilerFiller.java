// Stand-in for Minecraft's profiler (reload listeners receive one; it records nothing).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller INACTIVE = new ProfilerFiller() {};
}
