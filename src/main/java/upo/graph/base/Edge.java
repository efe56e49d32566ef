package upo.graph.base;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * An edge is an ordered pair, so (1,2) and (2,1) are different edges. Instances can only be
 * obtained through getEdgeByVertexes, so each pair maps to a single shared object.
 */
public class Edge {
    //region FIELDS
    // Storage di oggetti Edge, UNIVOCI per source e target all'interno dell'applicazione, che
    // implementa il POOL PATTERN
    private static final Set<Edge> edges = new HashSet<>();

    // Vertice di partenza
    protected final Integer source;
    // Vertice di arrivo
    protected final Integer target;
    //endregion

    /** Costruttore, imposta source e target del l'arco
     * @param source vertice di partenza
     * @param target vertice di arrivo
     */
    private Edge(Integer source, Integer target) {
        // Nulls are rejected here. A null pair misses the pool lookup and throws before anything
        // is added to the pool.
        if(source == null || target == null)
            throw new IllegalArgumentException("Source and/or target cannot be null");

        this.source = source;
        this.target = target;
    }

    //region GETTER
    /**
     * Restituisce l'oggetto Edge corrispondente al parametro source e target.
     * Versione univoca dell'oggetto
     * @param source vertice di partenza dell'arco
     * @param target vertice di arrivo dell'arco
     * @return edge richiesto
     */
    public static Edge getEdgeByVertexes(Integer source, Integer target){
        // This is a linear scan of every edge ever requested. Entries are never removed, so the
        // pool keeps growing even after edges leave all graphs.
        return edges.stream()
                .filter(edge -> Objects.equals(edge.getSource(), source) && Objects.equals(edge.getTarget(), target))
                .findFirst()
                .orElseGet(() -> {
                    Edge e = new Edge(source, target);
                    edges.add(e);
                    return e;
                });
    }

    /**
     * Restituisce l'identificativo del vertice sorgente (source) dell'arco
     * @return source vertex
     */
    public Integer getSource() {
        return source;
    }

    /**
     * Restituisce l'identificativo del vertice destinazione (target) dell'arco
     * @return target vertex
     */
    public Integer getTarget() {
        return target;
    }

    //endregion

    //region OVERRIDE OF METHODS

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof Edge))
            return false;

        Edge edge = (Edge) o;

        // Equality depends only on source and target. This matches hashCode, so HashSet lookups
        // agree with the pool's own search.
        return Objects.equals(source, edge.source) && Objects.equals(target, edge.target);
    }

    @Override
    public int hashCode() {
        // Both endpoints are hashed in order, so reversed pairs usually land in different buckets.
        return Objects.hash(source, target);
    }
    //endregion
}
